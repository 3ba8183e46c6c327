/*
 * Enemy that chases the player. It picks a new heading at random intervals, moves faster when the
 * player is near, wraps around the world horizontally, bounces off the world's top and bottom, and
 * lobs Bomblets toward the player. Its images load once into a class-wide array through the
 * loadImages hook that the base constructor calls, which is why the full constructor can read the
 * first image's size. It spawns a bomblet only while Bomblet.getInstanceCount is below
 * Bomblet.OPTIMAL_NUMBER.
 */
package xenon.humanoid;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

import xenon.gamekit.EnemyObject;
import xenon.gamekit.GameEngine;
import xenon.gamekit.GraphicsUtils;
import xenon.gamekit.WorldObject;

public class Baiter extends EnemyObject
{
    public static final int NUMBER_BAITER_IMAGES = 1;

    /**
     * Shared by all Baiters; null until the first instance loads it.
     */
    protected static Image[] baiterImages = null;

    protected int magnitude;
    protected int response;

    /**
     * Frames left before the next change of heading; a value below 1 triggers a new heading.
     */
    protected int move_counter;
    /**
     * Horizontal world distance under which the Baiter chases at the player's speed plus 8.
     */
    protected int killingRange;
    protected double bombletProbability = 0.075;

    public Baiter(GameEngine gameEngine)
    {
        super(gameEngine);
    }

    public Baiter(GameEngine gameEngine,
                  int wx, int wy,
                  int magnitude, int response)
    {
        super(gameEngine);

        this.wx = wx;
        this.wy = wy;
        image_index = 0;
        setMagnitude(Math.abs(magnitude));
        setResponse(response);
        // Starts moving left or right with equal chance, at the given speed.
        dx_vel = Math.random() < 0.5 ? this.magnitude : -this.magnitude;
        dy_vel = 0;

        width  = baiterImages[0].getWidth(component);
        height = baiterImages[0].getHeight(component);
        // Three quarters of the screen width, for example 480 for a screen 640 wide.
        killingRange = 3 * gameEngine.screen_width / 4;
    }

    public String getDescriptionType()
    {
        return "Baiter";
    }

    public Image getDefaultImage()
    {
        return baiterImages[0];
    }

    public boolean loadImages()
    {
        if (baiterImages == null)
        {
            baiterImages = new Image[NUMBER_BAITER_IMAGES];
            for (int j=0; j < NUMBER_BAITER_IMAGES; j++)
            {
                baiterImages[j] = GraphicsUtils.getImageAsClassResource(
                    this,
                    "images/baiter"+j+".gif");
            }
            GraphicsUtils.loadImageListCompletely(component, baiterImages);
            return true;
        }
        return true;
    }

    public void setResponse(int newResponse)
    {
        response = newResponse;
        // Clamped to 0..7, so an out-of-range value becomes the nearest end.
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
        // When GameUtilities.isResponsive returns false for this response level, the Baiter
        // neither moves nor bombs this frame.
        if (!GameUtilities.isResponsive(response, gameEngine))
        {
            return this;
        }

        WorldObject playerObject = gameEngine.playerObject;
        if (move_counter > 0)
        {
            move_counter--;
        }
        if (playerObject != null && move_counter < 1)
        {
            // The next change of heading comes after 8 to 15 frames.
            move_counter = 8 + (int)(Math.random() * 8);
            int horz_vel;

            if (Math.abs(wx - playerObject.wx) < killingRange)
            {
                // Near the player it outruns them: a player moving at -12 gives a chase speed of
                // 20. The distance is the plain difference in wx, without wrapping.
                horz_vel = Math.abs(playerObject.dx_vel) + 8;
            }
            else
            {
                horz_vel = magnitude;
            }

            // When x or y is equal, the previous velocity on that axis is kept.
            if (playerObject.wx > wx)
            {
                dx_vel = horz_vel;
            }
            if (playerObject.wx < wx)
            {
                dx_vel = -horz_vel;
            }
            if (playerObject.wy > wy)
            {
                dy_vel = 3;
            }
            if (playerObject.wy < wy)
            {
                dy_vel = -3;
            }
        }

        // Adding world_width before the modulo keeps wx non-negative for steps up to one world
        // width: with width 1000, wx 5 and dx_vel -20, the result is 985.
        wx = (wx + dx_vel + gameEngine.world_width) % gameEngine.world_width;
        wy += dy_vel;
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

        // scrx comes from the last draw, so the screen test uses the previous frame's position.
        if (scrx < gameEngine.screen_width                   &&
            gameEngine.playerObject != null                  &&
            Math.abs(gameEngine.playerObject.wx - wx)
                < gameEngine.screen_width / 2            &&
            Math.random() < bombletProbability               &&
            Bomblet.getInstanceCount() < Bomblet.OPTIMAL_NUMBER)
        {
            // Integer division aims the bomblet. A player 200 to the right and 90 above gives a
            // velocity of (10, 5), and the bomblet starts one step ahead and lives 48 frames.
            int xvelocity = (gameEngine.playerObject.wx - wx) / 20;
            int yvelocity = (gameEngine.playerObject.wy - wy) / 18;
            Bomblet bomblet = new Bomblet(gameEngine,
                                          wx + xvelocity,
                                          wy + yvelocity,
                                          xvelocity,
                                          yvelocity,
                                          48);
            gameEngine.addWorldObject(bomblet);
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
                g.drawImage(baiterImages[image_index], scrx, scry, component);
            }
            if (GameUtilities.isResponsive(response, gameEngine))
            {
                // With one image the index always stays 0.
                image_index = (image_index+1)%NUMBER_BAITER_IMAGES;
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
        return 300;
    }

    public Color getRadarColor()
    {
        return Color.yellow;
    }
}
