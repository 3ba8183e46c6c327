/*
 * Draws an explosion as NUMBER_POINTS two-pixel particles flying outward from a world position.
 * The object first waits initialDelay updates, then on its first active update gives each particle
 * a random per-update velocity and plays the shared sound; later updates move the particles and
 * the whole burst for FRAME_COUNT more frames before it destroys itself and, if given, brings its
 * surrogate into the world. The static sound engine se1 is built by loadAudioClips and played by
 * update, so that method has to have run before an explosion goes off.
 */
package xenon.humanoid;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;

import xenon.gamekit.GameEngine;
import xenon.gamekit.WorldObject;
import xenon.soundkit.Envelope;
import xenon.soundkit.PPMCAudioPlayer;
import xenon.soundkit.SoundEngine;
import xenon.soundkit.StaticWave;

public class Explosion extends WorldObject {
    public static final int NUMBER_POINTS = 12;
    public static final int FRAME_COUNT = 24;
    protected static Envelope env1 = null;
    protected static Envelope env2 = null;
    protected static SoundEngine se1 = null;
    protected static SoundEngine se2 = null;
    protected WorldObject surrogate;
    protected Point[] points;
    protected Point[] velocity;
    protected Color color;
    protected int initialDelay;
    protected int frameCount;
    protected boolean exploded = false;

    public Explosion(GameEngine gameEngine,
                     WorldObject surrogate,
                     int wx, int wy,
                     Color color) {
        this(gameEngine, surrogate, wx, wy, color, 0);
    }


    public Explosion(GameEngine gameEngine,
                     WorldObject surrogate,
                     int wx, int wy,
                     Color color, int initialDelay) {
        super(gameEngine);
        // Negative delays are treated as none.
        if (initialDelay < 1) {
            initialDelay = 0;
        }
        this.surrogate = surrogate;
        this.wx = wx;
        this.wy = wy;
        this.color = color;
        this.initialDelay = initialDelay;
        this.frameCount = FRAME_COUNT;
        // Placeholder particles; update replaces both arrays when the explosion goes off.
        points = new Point[NUMBER_POINTS];
        for (int j = 0; j < points.length; j++) {
            points[j] = new Point(0, 0);
        }
    }

    public boolean loadAudioClips() {
        if (env1 == null) {
            env1 = new Envelope(1, 4, 2, -4,
                    4, 8, 4, 1, 25, 7, -1, 10, 0, 0, -2, 128
            );
            se1 = new SoundEngine(8000, 1.11,
                    85, 225, 70, StaticWave.SQUARE_WAVE, env1);
            se1.setFlags(se1.getFlags() | 8);
            se1.makeWave();
        }
        return true;
    }

    public boolean isRadarable() {
        return false;
    }

    public WorldObject getSurrogate() {
        return surrogate;
    }

    public void setSurrogate(WorldObject newSurrogate) {
        this.surrogate = newSurrogate;
    }

    public WorldObject update() {
        if (initialDelay > 0) {
            initialDelay--;
            return this;
        }
        if (!exploded) {
            points = new Point[NUMBER_POINTS];
            velocity = new Point[NUMBER_POINTS];
            int xpos, ypos;
            int xdelta, ydelta;
            // With a 640-pixel screen xrange is 960, so a particle's target x lies within about
            // 480 pixels either side.
            int xrange = 3 * gameEngine.screen_width / 2;
            int yrange = 2 * gameEngine.screen_height / 3;
            for (int j = 0; j < NUMBER_POINTS; j++) {
                xpos = (int) ((Math.random() - .5) * xrange);
                ypos = (int) ((Math.random() - .5) * yrange);
                points[j] = new Point(0, 0);
                // Integer division truncates: a target of 100 gives 4 per update. The particles
                // then move on the 25 updates where frameCount runs from 24 down to 0.
                xdelta = xpos / frameCount;
                ydelta = ypos / frameCount;
                velocity[j] = new Point(xdelta, ydelta);
            }
            PPMCAudioPlayer mcap = gameEngine.getMCAudioPlayer();
            mcap.play(8, se1.getSoundData());
            exploded = true;
            return this;
        }
        wx += dx_vel;
        wy += dy_vel;
        for (int j = 0; j < points.length; j++) {
            points[j].x += velocity[j].x;
            points[j].y += velocity[j].y;
        }
        // Destruction happens on the update where frameCount is already 0, after that update's
        // move; a surrogate is then added and shown.
        if (frameCount == 0) {
            destroy();
            if (surrogate != null) {
                gameEngine.addWorldObject(surrogate);
                surrogate.setVisible(true);
                surrogate.setActive(true);
            }
        }
        if (frameCount > 0) {
            frameCount--;
        }
        return this;
    }

    public WorldObject drawObject(Graphics g) {
        // Nothing is drawn during the initial delay, since the particles exist only once exploded
        // is set.
        if (isVisible() && exploded) {
            translateWorldToScreen();
            g.setColor(color);
            for (int j = 0; j < points.length; j++) {
                g.fillRect(scrx + points[j].x, scry + points[j].y, 2, 2);
            }
            return this;
        }
        return this;
    }
}
