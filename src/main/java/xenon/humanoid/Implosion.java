/*
 * Animates NUMBER_POINTS dots that start scattered around a world position and converge on it over
 * FRAME_COUNT frames, and plays a sound when they first appear. After an optional delay counted
 * down in update, the first active update scatters the points and sets each one's velocity. Later
 * updates move the points until frameCount reaches zero, when the effect destroys itself and
 * places the surrogate, if any, at its final position. The sound engine is built once in
 * loadAudioClips and shared by all instances, so loadAudioClips must run before the first active
 * update.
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

//
// Implosion -- simple implosion effect.  This class plays
// its own sound.
//
public class Implosion extends WorldObject
{

/**
 * Number of dots; sizes both the points and velocity arrays.
 */
public static final int NUMBER_POINTS   = 12;

/**
 * Starting value of frameCount and the divisor for each point's per-frame step.
 */
public static final int FRAME_COUNT    = 32;

// shared audio resources
protected static Envelope    env1 = null;
protected static Envelope    env2 = null;
protected static SoundEngine se1  = null;
protected static SoundEngine se2  = null;

/**
 * Object added to the game at the final position when the effect ends; may be null.
 */
protected WorldObject            surrogate;   // wake up on completion?
protected Point[]                points;
protected Point[]                velocity;
protected Color                  color;
protected int                    initialDelay;
protected int                    frameCount;
protected boolean                imploded = false;

  public Implosion( GameEngine ge, WorldObject surrogate,
                          int wx, int wy, Color color ) {
    this( ge, surrogate, wx, wy, color, 0 );
  }

  public Implosion( GameEngine ge, WorldObject surrogate,
                         int wx, int wy, Color color, int initialDelay ) {
    super( ge );
    // Negative delays are treated as zero, so the effect starts on the first update.
    if ( initialDelay < 1 ) initialDelay = 0;
    this.surrogate   = surrogate;
    this.wx          = wx;
    this.wy          = wy;
    this.color       = color;
    this.initialDelay = initialDelay;
    frameCount        = FRAME_COUNT;
    // Placeholder points at the origin; the first active update replaces them with scattered ones.
    points            = new Point[NUMBER_POINTS];
    for ( int j = 0; j < points.length; j ++ ) { 
      points[j] = new Point( 0, 0 );
    }
  }

  public String getDescriptionType() { return "Implosion"; }

  public boolean loadAudioClips() {
    if ( env1 == null ) { 
      env1 = new Envelope(                 1,    8,    // attack
                                        4,    12,  // decay, sustain 
                                        4,     8,  // release, delay_on
                                        6,     1,  // tremolo_amount, depth
                                       25,    13,  // vibrato_amount, period
                                       -1,    10,  // rate_slide, attack_detune
                                        0,     0,  // sustain_detune, release_detune
                                       -3,   128 // attack_volume, device_volume
                          );
      se1 = new SoundEngine( 8000, 2.0,  // fs, seconds
                                  40,    // pitch
                                 512,    // vol
                                  70,    // duty
                          StaticWave.RAMP_FORWARD_WAVE,
                                 env1 );
      se1.setFlags( se1.getFlags() | 1 );
      se1.makeWave();
    }
    return true;
  }


  public WorldObject getSurrogate() { return surrogate; }

  public void setSurrogate( WorldObject newSurrogate ) { surrogate = newSurrogate; }

  public WorldObject update() {

    // Each delayed frame only counts down; nothing moves or draws during the delay.
    if ( initialDelay > 0 ) { initialDelay --; return this; }

    if ( imploded == false ) {
      points = new Point[NUMBER_POINTS];
      velocity = new Point[NUMBER_POINTS];
      int xrange = gameEngine.screen_width;
      int yrange = 2 * gameEngine.screen_height / 3;
      for ( int j = 0; j < NUMBER_POINTS; j ++ ) { 
        // Offsets are relative to the effect's screen position: x spans the full screen width
        // centered on it, y two thirds of the screen height.
        int xpos = (int) ( ( Math.random() - 0.5 ) * xrange );
        int ypos = (int) ( ( Math.random() - 0.5 ) * yrange );
        points[j] = new Point( xpos, ypos );
        // Integer division truncates, so points stop short of the center: xpos 100 gives a step of
        // -3, and after the 33 moving frames (frameCount 32 down to 1, plus the final frame at 0)
        // the point sits at x 1.
        int xdelta = -xpos / frameCount;
        int ydelta = -ypos / frameCount;
        velocity[j] = new Point( xdelta, ydelta ); 
      }

      // play the implosion sound
      PPMCAudioPlayer mcap = gameEngine.getMCAudioPlayer();
      mcap.play( 2, se1.getSoundData() );

      imploded = true;
      return this;
    }

    // The effect itself can drift with its inherited velocity; the points are offsets from it, so
    // they follow.
    wx += dx_vel;
    wy += dy_vel;

    // move the points toward the center
    for ( int j = 0; j < NUMBER_POINTS; j ++ ) {
      points[j].x += velocity[j].x;
      points[j].y += velocity[j].y;
    }
    // Once the count reaches zero, the effect removes itself and hands its current position to the
    // surrogate.
    if ( frameCount == 0 ) { 
      destroy();
      if ( surrogate != null ) {
        gameEngine.addWorldObject( surrogate );
        surrogate.wx = wx;
        surrogate.wy = wy;
        surrogate.setVisible( true );  // turn on visibility
        surrogate.setActive( true );
      }
    }
    if ( frameCount > 0 ) frameCount --;
    return this;
  }

  public WorldObject drawObject( Graphics g ) {
    // Nothing is drawn before the scatter step, so a delayed implosion stays invisible.
    if ( isVisible() == false || imploded == false ) return this;
    translateWorldToScreen();
    g.setColor( color );
    for ( int j = 0; j < NUMBER_POINTS; j ++ ) {
      g.fillRect( scrx + points[j].x, scry + points[j].y, 2, 2 );
    }
    return this;
  }

  public boolean isRadarable() { return false; }

}
