/*
 * A delayed, growing pair of filled circles marking an explosion that can hand over to a surrogate
 * object when it ends. update first counts down initialDelay, then on the first live step sets
 * radius to 10 and plays a sound that loadAudioClips must already have built, then grows the
 * radius by 7 per step while counting frameCount down. drawObject paints nothing until that first
 * live step. When the count reaches zero the explosion destroys itself and adds the surrogate to
 * the engine.
 */
package xenon.humanoid;

import java.awt.Color;
import java.awt.Graphics;

import xenon.gamekit.GameEngine;
import xenon.gamekit.WorldObject;
import xenon.soundkit.Envelope;
import xenon.soundkit.PPMCAudioPlayer;
import xenon.soundkit.SoundEngine;
import xenon.soundkit.StaticWave;

public class OvalExplosion extends WorldObject {

  public static final int FRAME_COUNT = 36;
  /**
   * Shared by every instance and created once, by loadAudioClips.
   */
  protected static Envelope env1 = null;
  protected static Envelope env2 = null;
  protected static SoundEngine se1 = null;
  protected static SoundEngine se2 = null;
  
  protected int radius;
  protected int delta_radius;
  protected WorldObject surrogate;
  protected Runnable runnable;
  protected Color outerColor;
  protected Color innerColor;
  protected int initialDelay;
  protected int frameCount;
  protected boolean imploded = false;
  
  public OvalExplosion(GameEngine gameEngine, 
                       WorldObject surrogate, 
                       int wx, 
                       int wy, 
                       Color color )
  {
    this( gameEngine, surrogate, wx, wy, color, 0 );
  }

  public OvalExplosion(GameEngine gameEngine, 
                       WorldObject surrogate, 
                       int wx, 
                       int wy, 
                       Color color, 
                       int initialDelay )
  {
    this( gameEngine, surrogate, wx, wy, color, initialDelay, FRAME_COUNT );
  }

  public OvalExplosion(GameEngine gameEngine, 
                       WorldObject surrogate, 
                       int wx, 
                       int wy, 
                       Color outerColor, 
                       int initialDelay,
                       int frameCount )
  {
    super(gameEngine);

    // Negative delays are treated as zero, meaning no wait.
    if (initialDelay < 1) initialDelay = 0;
    this.surrogate = surrogate;
    this.wx = wx;
    this.wy = wy;
    this.outerColor = outerColor;
    this.initialDelay = initialDelay;
    this.radius = 0;
    this.frameCount = frameCount;
    this.innerColor = Color.white;
  }
  
  public Color getInnerColor() { return innerColor; }
  
  public boolean loadAudioClips() {
    // The null check makes the sound get generated once for the class rather than once per
    // explosion.
    if (env1 == null) {
        // --- SE1 ---------------
        env1 = new Envelope(
                1, 4, 4, -8, 
                4, 32, 4, 1, 
                25, 7, -1, 10, 
                0, 0, -2, 128);
        se1 = new SoundEngine(8000, 1.11d, 85, 212, 70,
                              StaticWave.SQUARE_WAVE, env1);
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

  public void setOuterColor(Color newColor) {
    this.outerColor = newColor;
  }

  public Color getOuterColor() {
    return this.outerColor;
  }

  public void setInnerColor(Color newColor) {
    this.innerColor = newColor;
  }
  
  public WorldObject update() {
    if (initialDelay > 0) {
        --initialDelay;
        return this;
    }
    
    if ( imploded == false ) {
        imploded = true;
        radius = 10;

        // Play a sound
        PPMCAudioPlayer mcap = gameEngine.getMCAudioPlayer();
        // se1 exists only after loadAudioClips has run, so that call has to happen before this
        // first live step.
        mcap.play(7, se1.getSoundData() );
    }
    else {
        radius += 7;
        wx += dx_vel;
        wy += dy_vel;
        
        // Do the countdown method
        if ( frameCount == 0 ) {
            destroy();
            if (surrogate != null) {
                gameEngine.addWorldObject(surrogate);
                // The surrogate is made visible and active only after it has been added to the
                // engine, taking this explosion's place.
                surrogate.setVisible(true);
                surrogate.setActive(true);
            }
        }
        if ( frameCount > 0 ) --frameCount;
    }
    return this;
  }

  public WorldObject drawObject(Graphics g) {
    if ( isVisible() && imploded ) {
      translateWorldToScreen();

      // Outer oval centred on the screen position.
      int r2 = radius / 2;
      // fillOval takes a diameter, so radius is the full width here; at radius 10 the oval is
      // 10x10, starting 5 pixels left of and above scrx, scry.
      int x1 = scrx - r2;
      int y1 = scry - r2;
      g.setColor(outerColor);
      g.fillOval( x1, y1, radius, radius);

      // Slightly smaller inner oval.
      int r4 = 8 * radius / 9;
      // At radius 10, r4 is 80/9 = 8 and rt is 4, so an 8x8 disc in innerColor sits centred over
      // the outer one.
      int rt = r4 / 2;
      int x2 = scrx - rt;
      int y2 = scry - rt;
      g.setColor(innerColor);
      g.fillOval( x2, y2, r4, r4);
    }
    
    return this;
  }
  
  public boolean isRadarable() {
      return false;
  }
}
