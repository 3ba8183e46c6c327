/*
 * Base for objects that live in the scrolling game world. It keeps world and screen positions,
 * velocity, acceleration, size and the visible, active and destroyed flags, and supplies no-op
 * update and draw hooks for subclasses to override. The constructor stores the drawing component
 * from the GameEngine and then calls the loadImages and loadAudioClips hooks, so subclasses can
 * load shared media before their own constructor bodies read image sizes. Subclasses move
 * themselves in update, and in drawObject they call translateWorldToScreen to map world to screen
 * coordinates and isViewable to skip off-screen drawing. Property-change listeners are created on
 * first registration and receive visible, active and destroyed events.
 */
package xenon.gamekit;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public abstract class WorldObject
{
    public static final String DESTROYED_PROPERTY      = "DESTROYED";
    public static final String ACTIVE_CHANGE_PROPERTY  = "ACTIVE_CHANGE";
    public static final String VISIBLE_CHANGE_PROPERTY = "VISIBLE_CHANGE";

    public boolean visible;
    public boolean active;

    public int    wx;
    public int    wy;
    public int    scrx;
    public int    scry;
    public int    last_wx;
    public int    last_wy;
    public int    last_scrx;
    public int    last_scry;
    /**
     * Both stay -1 until a subclass sets them, usually from its image size; isViewable and
     * getBounds use them as they are.
     */
    public int    width          = -1;
    public int    height         = -1;
    public int    dx_vel, dy_vel;
    public int    dx_acc, dy_acc;
    public int    image_index    = -1;

    public GameEngine gameEngine;
    public Component  component;
    public Rectangle  bounds = new Rectangle();

    private boolean destroyed;

    /**
     * Created lazily by addPropertyChangeListener; null means no listener was ever added, and each
     * fire path checks for that.
     */
    public PropertyChangeSupport listeners;

    public WorldObject(GameEngine gameEngine)
    {
        this.gameEngine = gameEngine;
        active = true;
        visible = true;
        destroyed = false;

        // Set before the load hooks run, because subclass loadImages implementations pass this
        // component to the image loader.
        component = gameEngine.getDoubleBufferedContainer();
        // These overridable calls run before any subclass field initializers, so overrides should
        // rely only on static state or on the fields assigned above.
        loadImages();
        loadAudioClips();
    }

    public String getDescriptionType()
    {
        return "World Object";
    }

    public Image getDefaultImage()
    {
        return null;
    }

    public boolean loadImages()
    {
        return true;
    }

    public boolean loadAudioClips()
    {
        return true;
    }

    public GameEngine getGameEngine()
    {
        return gameEngine;
    }

    public Component getDoubleBufferedContainer()
    {
        return gameEngine.getDoubleBufferedContainer();
    }

    public void setWidth(int width)
    {
        this.width = width;
    }

    public int getWidth()
    {
        return width;
    }

    public void setHeight(int height)
    {
        this.height = height;
    }

    public int getHeight()
    {
        return height;
    }

    public void setXVelocity(int velocity)
    {
        dx_vel = velocity;
    }

    public int getXVelocity()
    {
        return dx_vel;
    }

    public void setYVelocity(int velocity)
    {
        dy_vel = velocity;
    }

    public int getYVelocity()
    {
        return dy_vel;
    }

    public void setXAcceleration(int acceleration)
    {
        dx_acc = acceleration;
    }

    public int getXAcceleration()
    {
        return dx_acc;
    }

    public void setYAcceleration(int acceleration)
    {
        dy_acc = acceleration;
    }

    public int getYAcceleration()
    {
        return dy_acc;
    }

    public void setWorldXpos(int wx)
    {
        this.wx = wx;
    }

    public int getWorldXpos()
    {
        return wx;
    }

    public void setWorldYpos(int wy)
    {
        this.wy = wy;
    }

    public int getWorldYpos()
    {
        return wy;
    }

    public void setLastWorldXpos(int last_wx)
    {
        this.last_wx = last_wx;
    }

    public int getLastWorldXpos()
    {
        return last_wx;
    }

    public void setLastWorldYpos(int last_wy)
    {
        this.last_wy = last_wy;
    }

    public int getLastWorldYpos()
    {
        return last_wy;
    }

    public void setScreenXpos(int scrx)
    {
        this.scrx = scrx;
    }

    public int getScreenXpos()
    {
        return scrx;
    }

    public void setScreenYpos(int scry)
    {
        this.scry = scry;
    }

    public int getScreenYpos()
    {
        return scry;
    }

    public void setLastScreenXpos(int last_scrx)
    {
        this.last_scrx = last_scrx;
    }

    public int getLastScreenXpos()
    {
        return last_scrx;
    }

    public void setLastScreenYpos(int last_scry)
    {
        this.last_scry = last_scry;
    }

    public int getLastScreenYpos()
    {
        return last_scry;
    }

    public void setVisible(boolean flag)
    {
        boolean oldvisible = visible;
        visible = flag;
        // PropertyChangeSupport does not fire when the old and new values are equal, so setting
        // the same flag again notifies nobody.
        if (listeners != null)
        {
            firePropertyChange(VISIBLE_CHANGE_PROPERTY,
                               new Boolean(oldvisible),
                               new Boolean(visible));
        }
    }

    public void setActive(boolean flag)
    {
        boolean oldactive = active;
        active = flag;
        if (listeners != null)
        {
            firePropertyChange(ACTIVE_CHANGE_PROPERTY,
                               new Boolean(oldactive),
                               new Boolean(active));
        }
    }

    public boolean isVisible()
    {
        return visible;
    }

    public boolean isActive()
    {
        return active;
    }

    public WorldObject update()
    {
        return this;
    }

    public WorldObject drawObject(Graphics g)
    {
        return this;
    }

    public WorldObject undrawObject(Graphics g)
    {
        return this;
    }

    public Rectangle getBounds()
    {
        return getBounds(new Rectangle());
    }

    /**
     * Fills a caller-supplied rectangle so that repeated collision checks can reuse one object.
     * The rectangle is in screen coordinates, so it is only current after translateWorldToScreen
     * has run.
     */
    public Rectangle getBounds(Rectangle rect)
    {
        rect.x      = scrx;
        rect.y      = scry;
        rect.width  = width;
        rect.height = height;
        return rect;
    }

    public boolean hasCollided(WorldObject refObject)
    {
        // Each object's own bounds field is reused as scratch, so both rectangles reflect the
        // screen positions from each object's latest translation.
        refObject.getBounds(refObject.bounds);
        getBounds(bounds);
        return bounds.intersects(refObject.bounds);
    }

    public void translateWorldToScreen()
    {
        int xpos;
        // The world wraps horizontally, so an object left of the view origin is shifted forward by
        // world widths. For example, with world_width 1000, world_xpos 900 and wx 50, (50 + 3000 -
        // 900) % 1000 gives 150, just right of the view's left edge.
        xpos = wx - gameEngine.world_xpos;
        if (wx < gameEngine.world_xpos)
        {
            xpos = (wx + 3 * gameEngine.world_width -
                    gameEngine.world_xpos) % gameEngine.world_width;
        }
        scrx = xpos;
        // World y grows upward while screen y grows downward; with screen_height 400, a wy of 100
        // becomes a scry of 300.
        scry = gameEngine.screen_height - wy;
    }

    public boolean isViewable()
    {
        // The negative left and top limits let partly visible objects count: an object 32 wide at
        // scrx -20 still overlaps the screen.
        return (scrx > -width  && scry > -height &&
                scrx < gameEngine.screen_width &&
                scry < gameEngine.screen_height);
    }

    public boolean isDestroyed()
    {
        return destroyed;
    }

    public void destroy()
    {
        // Order matters: listeners hear DESTROYED first, then the active and visible changes, and
        // only after that is the object removed from the engine.
        destroyed = true;
        if (listeners != null)
        {
            firePropertyChange(DESTROYED_PROPERTY,
                               new Boolean(false),
                               new Boolean(true));
        }
        setActive(false);
        setVisible(false);
        gameEngine.removeWorldObject(this);
    }

    public int getPointsScored()
    {
        return 0;
    }

    public boolean isRadarable()
    {
        return true;
    }

    public Color getRadarColor()
    {
        return Color.white;
    }

    public void addPropertyChangeListener(PropertyChangeListener listener)
    {
        if (listeners == null)
        {
            // Events report this object as their source.
            listeners = new PropertyChangeSupport(this);
        }
        listeners.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener)
    {
        if (listeners != null)
        {
            listeners.removePropertyChangeListener(listener);
        }
    }

    protected void firePropertyChange(String name,
                                      Object oldValue,
                                      Object newValue)
    {
        if (listeners != null)
        {
            // fire only if under event control
            listeners.firePropertyChange(name, oldValue, newValue);
        }
    }
}
