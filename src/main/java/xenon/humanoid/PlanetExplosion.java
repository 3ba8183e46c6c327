/*
 * A large explosion that sprays twelve line fragments upward across the screen and sets off waves
 * of smaller explosions. After an optional initialDelay, the first live update only plays a sound
 * and sets exploded; each later update moves the fragments, picks a color from the remaining
 * frameCount, and on every multiple of ten spawns Explosion and OvalExplosion objects around
 * gameEngine.world_xpos. The shared sound has to be built by loadAudioClips before that first live
 * update. At frameCount zero the object destroys itself and adds its surrogate to the engine.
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

public class PlanetExplosion extends WorldObject {

  /**
   * A two-point fragment whose ends move independently and start over at the bottom once either
   * leaves the top; it reads the screen size from the enclosing object's gameEngine.
   */
  protected class ShredLine {
    // Member vars
    private Point p1 = new Point();
    private Point p2 = new Point();
    private Point vel1 = new Point();
    private Point vel2 = new Point();
    
    protected ShredLine() {
        init();
    }
    
    protected void init() {
        // Init the source emitter.
        p1.x = (int)(Math.random()*gameEngine.screen_width);
        p1.y = gameEngine.screen_height - 64;
        p2.x = (int)(Math.random()*gameEngine.screen_width);
        p2.y = gameEngine.screen_height - 64;

        // Init the velocities.
        vel1 .x = (int)(Math.random()*10.0d - 5);
        vel1 .y = (int)(Math.random()*-10.0d - 5);

        vel2 .x = (int)(Math.random()*10.0d - 5);
        vel2 .y = (int)(Math.random()*-10.0d - 5);
    }
    
    public void update() {
        p1.x += vel1.x;
        p1.y += vel1.y;
        p2.x += vel2.x;
        p2.y += vel2.y;
        // Reinitializing instead of stopping keeps every fragment in flight for the whole
        // explosion.
        if ( p1.y < 0 || p2.y < 0 ) {
            init();
        }
    }

    public void paint(Graphics g) {
        // Now draw the new line.
        g.drawLine( p1.x, p1.y, p2.x, p2.y );
        // The copy one pixel higher makes the fragment two pixels thick.
        g.drawLine( p1.x, p1.y-1, p2.x, p2.y-1 );
        g.drawLine( p2.x, p2.y-2, p2.x, p2.y-2 );
    }
  }
  
  
  public static final int FRAME_COUNT = 50;
  protected static Envelope env1 = null;
  protected static SoundEngine se1 = null;

  /**
   * Fixed at twelve in the constructor; drawObject paints them in screen coordinates without using
   * wx or wy.
   */
  protected ShredLine[] shreds;
  protected int radius;
  protected int delta_radius;
  protected WorldObject surrogate;
  protected Runnable runnable;
  protected int initialDelay;
  protected int frameCount;
  protected boolean exploded = false;
  protected Color color;

  public PlanetExplosion(GameEngine gameEngine, 
                       WorldObject surrogate, 
                       int wx, 
                       int wy )
  {
    this( gameEngine, surrogate, wx, wy, 0 );
  }

  public PlanetExplosion(GameEngine gameEngine, 
                       WorldObject surrogate, 
                       int wx, 
                       int wy, 
                       int initialDelay )
  {
    this( gameEngine, surrogate, wx, wy, initialDelay, FRAME_COUNT );
  }

  public PlanetExplosion(GameEngine gameEngine, 
                       WorldObject surrogate, 
                       int wx, 
                       int wy, 
                       int initialDelay,
                       int frameCount )
  {
    super(gameEngine);

    // Negative delays are treated as zero.
    if (initialDelay < 1) initialDelay = 0;
    this.surrogate = surrogate;
    this.wx = wx;
    this.wy = wy;
    this.initialDelay = initialDelay;
    this.frameCount = frameCount;
    this.color = Color.red;

    // Make an array of shred lines.
    this.shreds = new ShredLine[12];

    
    // Initialize the shreds (it'll contain two point addresses)
    for (int j=0; j<shreds.length; ++j) {
        shreds[j] = new ShredLine();
    }
  }
  
  public boolean loadAudioClips() {
    // Built once for the class and shared by every instance.
    if (env1 == null) {
        // --- SE1 ---------------
        env1 = new Envelope(
                1, 4, 4, 6, 
                4, 24, 4, 1, 
                25, 7, -1, 10, 
                0, 0, -2, 128);
        se1 = new SoundEngine(8000, 1.5d, 85, 432, 95,
                              StaticWave.SINE_WAVE, env1);
        se1.setFlags(se1.getFlags() | 8);
        // Fill the current sound engine buffer with
        // the designated audio bytes.
        se1.makeWave();
    }
    return true;
  }
  
  public void setSurrogate(WorldObject newSurrogate) {
    this.surrogate = newSurrogate;
  }
  
  public WorldObject getSurrogate() {
    return this.surrogate;
  }
  
  public WorldObject update() {
    if (initialDelay > 0) {
        --initialDelay;
        return this;
    }
    
    if ( exploded ) {
        // Do the countdown method
        if ( frameCount == 0 ) {
            destroy();
            if (surrogate != null) {
                gameEngine.addWorldObject(surrogate);
                surrogate.setVisible(true);
                surrogate.setActive(true);
            }
        }

        // Update the shreds.
        for (int j=0; j<shreds.length; ++j)
            shreds[j].update();

        // Pick the color from the remaining frame count.
        if ( frameCount<10 ) {
            color = Color.orange;
        }
        else if (frameCount>=10 && frameCount<20) {
            color = Color.cyan;
        }
        else if (frameCount>=20 && frameCount<30) {
            color = Color.magenta;
        }
        else {
            color = Color.red;
        }
        // Every tenth frame do the secondary explosions.
        if ( frameCount%10 == 0 ) {
            for (int q=0; q<4; ++q ) {
                // x lands -200..199 pixels from world_xpos and y 0..49.
                int xpos = gameEngine.world_xpos + (int)(Math.random()*400-200);
                int ypos = (int)(Math.random()*50);
                Explosion explosion = new Explosion(gameEngine,
                                                    null,
                                                    xpos,
                                                    ypos,
                                                    color );
                gameEngine.addWorldObject(explosion);
            }
            for (int q=0; q<7; ++q ) {
                // The ovals spread twice as wide, start with no delay, last 12 frames, and get a
                // yellow core.
                int xpos = gameEngine.world_xpos + (int)(Math.random()*800-400);
                int ypos = (int)(Math.random()*50);
                OvalExplosion explosion = new OvalExplosion(gameEngine,
                                                            null,
                                                            xpos,
                                                            ypos,
                                                            color,
                                                            0, 12 );
                explosion.setInnerColor(Color.yellow);
                gameEngine.addWorldObject(explosion);
            }

            // Play a sound
            PPMCAudioPlayer mcap = gameEngine.getMCAudioPlayer();
            mcap.play(6, se1.getSoundData() );
        }
        
        if ( frameCount > 0 ) --frameCount;
    }
    else {
        // Play a sound
        PPMCAudioPlayer mcap = gameEngine.getMCAudioPlayer();
        // The first live step only plays the sound and sets exploded, so nothing is drawn or
        // spawned until the next update.
        mcap.play(6, se1.getSoundData() );

        // Set the exploded flag
        exploded = true;
    }
    return this;
  }

  public WorldObject drawObject(Graphics g) {
    if ( isVisible() && exploded ) {
        // Draw the shreds of metal
        g.setColor(color);
        for (int j=0; j<shreds.length; ++j)
            shreds[j].paint(g);
    }
    
    return this;
  }
  
  public boolean isRadarable() {
      return false;
  }
  
}
