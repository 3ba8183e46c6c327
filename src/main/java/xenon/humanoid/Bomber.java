/*
 * Enemy that sweeps the world horizontally at a fixed speed while weaving up and down, dropping
 * stationary Bomblets while it is on screen. Its images and a synthesized death sound are built
 * once into static fields by the load hooks that the base constructor calls. getDiedSound hands
 * out the shared SoundEngine. It skips its update whenever GameUtilities.isResponsive returns
 * false for its response level.
 */
package xenon.humanoid;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

import xenon.gamekit.EnemyObject;
import xenon.gamekit.GameEngine;
import xenon.gamekit.GraphicsUtils;
import xenon.gamekit.WorldObject;
import xenon.soundkit.Envelope;
import xenon.soundkit.SoundEngine;
import xenon.soundkit.StaticWave;

public class Bomber extends EnemyObject
{
    public static final int NUMBER_BOMBER_IMAGES = 1;
    /**
     * Custom purple shade shown on the radar.
     */
    public static final Color BOMBER_RADAR_COLOR = new Color(155,48,255);

    protected static Image[] bomberImages = null;

    protected int magnitude;
    protected int response;

    protected int state_counter;
    protected double bombletProbability = .0512;

    /**
     * Built by the first instance and shared by all Bombers.
     */
    protected static Envelope env1 = null;
    protected static SoundEngine se1 = null;

    public Bomber(GameEngine gameEngine)
    {
        super(gameEngine);
    }

    public Bomber(GameEngine gameEngine,
                  int wx, int wy,
                  int magnitude, int response)
    {
        super(gameEngine);

        this.wx = wx;
        this.wy = wy;
        image_index = 0;
        this.magnitude = Math.abs(magnitude);
        // This direct assignment is replaced at once by the clamped value from setResponse.
        this.response = response;
        setResponse(response);
        dx_vel = Math.random() < 0.5 ? this.magnitude : -this.magnitude;
        // Starts with a random horizontal direction and a random vertical drift of 3 either way.
        dy_vel = Math.random() < 0.5 ? 3 : -3;

        width  = bomberImages[0].getWidth(component);
        height = bomberImages[0].getHeight(component);
    }

    public String getDescriptionType()
    {
        return "Bomber";
    }

    public Image getDefaultImage()
    {
        return bomberImages[0];
    }

    public boolean loadImages()
    {
        if (bomberImages == null)
        {
            bomberImages = new Image[NUMBER_BOMBER_IMAGES];
            for (int j=0; j < NUMBER_BOMBER_IMAGES; j++)
            {
                bomberImages[j] = GraphicsUtils.getImageAsClassResource(
                    this,
                    "images/bomber"+j+".gif");
            }
            GraphicsUtils.loadImageListCompletely(component, bomberImages);
            return true;
        }
        return true;
    }

    public boolean loadAudioClips()
    {
        if (env1 == null)
        {
            // Set up envelope
            env1 = new Envelope(1, 1, 2, -3,     // Attack
                                1, -3, 3, 1,     // Delay
                                128, 1, 0, 128,  // Sustain
                                0, 128, -8, 128); // Release
            // Initialize SoundEngine and sets parameters
            se1 = new SoundEngine(8000, 3.5, 115, 250, 25,
                                  StaticWave.RAMP_BACKWARD_WAVE, env1);
            // The sound parameters are set once and makeWave then renders the wave; later
            // instances reuse it unchanged.
            se1.setFlags(1);
            se1.makeWave(); // Make wave with current settings
        }
        return true;
    }

    public SoundEngine getDiedSound()
    {
        return se1;
    }

    public void setResponse(int newResponse)
    {
        response = newResponse;
        if (response < 0)
        {
            response = 0;
        }
        if (response > 7)
        {
            response = 7;
        }
    }

    public int getResponse()
    {
        return response;
    }

    public void setMagnitude(int newMagnitude)
    {
        magnitude = newMagnitude;
    }

    public int getMagnitude()
    {
        return magnitude;
    }

    public void setBombletProbability(double newValue)
    {
        bombletProbability = newValue;
    }

    public double getBombletProbability()
    {
        return bombletProbability;
    }

    public WorldObject update()
    {
        if (!GameUtilities.isResponsive(response, gameEngine))
        {
            return this;
        }

        // Steers away from a 15-unit margin measured against the screen height, not the world
        // height, so the weaving band follows screen_height.
        if (wy < 15)
        {
            dy_vel = 3;
        }
        else if (wy > gameEngine.screen_height - 15)
        {
            dy_vel = -3;
        }
        // Bombs only when last frame's scrx lies strictly inside the screen's horizontal span, and
        // only while fewer than OPTIMAL_NUMBER bomblets exist.
        if (Math.random() < bombletProbability &&
            Bomblet.getInstanceCount() < Bomblet.OPTIMAL_NUMBER &&
            scrx > 0 && scrx < gameEngine.screen_width)
        {
            // With zero velocity, the bomblet hangs where it was dropped for 40 frames.
            Bomblet bomblet = new Bomblet(gameEngine, wx, wy, 0, 0, 40);
            gameEngine.addWorldObject(bomblet);
        }
        // Adding world_width first keeps the result within 0..world_width-1 for steps no larger
        // than the world.
        wx = (wx + dx_vel + gameEngine.world_width) % gameEngine.world_width;
        wy += dy_vel;
        // A second, hard bounce clamps wy to the world's vertical range after the margin steering.
        if (wy < 0)
        {
            wy = 0;
            dy_vel = -dy_vel;
        }
        else if (wy > gameEngine.world_height)
        {
            wy = gameEngine.world_height;
            dy_vel = -dy_vel;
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
                g.drawImage(bomberImages[image_index], scrx, scry, component);
            }
            if (GameUtilities.isResponsive(response, gameEngine))
            {
                image_index = (image_index+1)%NUMBER_BOMBER_IMAGES;
            }
        }
        return this;
    }

    public WorldObject undrawObject(Graphics g)
    {
        return this;
    }

    public int getPointsScored()
    {
        return 250;
    }

    public Color getRadarColor()
    {
        return BOMBER_RADAR_COLOR;
    }
}
