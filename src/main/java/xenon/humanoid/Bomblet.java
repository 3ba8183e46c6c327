/*
 * Short-lived projectile that drifts at a fixed velocity for a set number of frames and then
 * destroys itself. A static counter tracks live instances so that enemies can cap how many exist.
 */
package xenon.humanoid;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

import xenon.gamekit.GameEngine;
import xenon.gamekit.GraphicsUtils;
import xenon.gamekit.ObjectCounter;
import xenon.gamekit.WorldObject;

public class Bomblet extends WorldObject
{
    public static final int OPTIMAL_NUMBER = 15;

    protected int duration;

    /**
     * Incremented on each construction and decremented once for each destroyed bomblet.
     */
    private static ObjectCounter objCounter = new ObjectCounter();
    protected static Image bomblet_image = null;

    public Bomblet(GameEngine gameEngine,
                   int wx, int wy,
                   int dx_vel, int dy_vel, int duration)
    {
        super(gameEngine);

        this.wx         = wx;
        this.wy         = wy;
        this.dx_vel     = dx_vel;
        this.dy_vel     = dy_vel;
        this.duration   = duration;
        this.width      = bomblet_image.getWidth(component);
        this.height     = bomblet_image.getHeight(component);

        objCounter.increment();
    }

    public String getDescriptionType()
    {
        return "Bomblet";
    }

    public static int getInstanceCount()
    {
        return objCounter.getCount();
    }

    public boolean loadImages()
    {
        if (bomblet_image == null)
        {
            bomblet_image = GraphicsUtils.getImageAsClassResource(
                this,
                "images/bomblet.gif");
            GraphicsUtils.loadImageCompletely(component, bomblet_image);
        }
        return true;
    }

    public WorldObject update()
    {
        if (duration > 0)
        {
            duration--;
            // The position is not wrapped here.
            wx += dx_vel;
            wy += dy_vel;
        }
        else
        {
            // Destruction happens on the update after duration reaches zero, so a bomblet with
            // duration 40 moves 40 times and is destroyed on the 41st update.
            destroy();
        }
        return this;
    }

    public WorldObject drawObject(Graphics g)
    {
        if (isVisible())
        {
            translateWorldToScreen();
            if (isViewable())
            {
                g.drawImage(bomblet_image, scrx, scry, component);
            }
        }
        return this;
    }

    public WorldObject undrawObject(Graphics g)
    {
        return this;
    }

    public void destroy()
    {
        // This guard makes repeated destroy calls decrement the counter only once.
        if (!isDestroyed())
        {
            objCounter.decrement();
            super.destroy();
        }
    }

    /**
     * Kept off the radar.
     */
    public boolean isRadarable()
    {
        return false;
    }

    public Color getRadarColor()
    {
        return Color.red;
    }
}
