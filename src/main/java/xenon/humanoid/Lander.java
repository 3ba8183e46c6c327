/*
 * Drives an enemy through a small state machine: hunting at cruising height, steering onto a
 * nearby free human, carrying a captured human downward, and mutating into a faster player-chasing
 * form once it delivers the human. Each update first asks GameUtilities.isResponsive whether to
 * act this frame, then runs the current state's logic. It then moves with horizontal wraparound
 * and vertical clamping, drags any captured human along and may launch a Bomblet at the player.
 * Nothing in this class enters STATE_CAPTURED or sets capturedHuman except setState and
 * setCapturedHuman. loadImages must run before the full constructor, which reads the shared lander
 * images to get the object's size.
 */
package xenon.humanoid;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.util.Vector;

import xenon.gamekit.EnemyObject;
import xenon.gamekit.GameEngine;
import xenon.gamekit.GraphicsUtils;
import xenon.gamekit.ObjectCounter;
import xenon.gamekit.WorldObject;
import xenon.soundkit.PPMCAudioPlayer;

//
// Lander -- enemy that captures humans and mutates.
//
//
public class Lander extends EnemyObject
{

/**
 * Frames per animation cycle, used for both the lander and the mutant image sets.
 */
public static final int NUMBER_LANDER_IMAGES  = 3;
public static final int STATE_HUNTING         = 1;
public static final int STATE_CAPTURED        = 2;
public static final int STATE_MUTANT          = 3;
public static final int STATE_CAPTURING       = 4;

/**
 * The two bounds overlap, so a lander bobs around them: any wy above 55 gets dy_vel -4 and
 * anything else gets +4, e.g. 58 goes to 54 and back.
 */
public static final int MIN_CRUISING_HEIGHT   = 55;
public static final int MAX_CRUISING_HEIGHT   = 60;

protected static Image[] landerImages = null;
protected static Image[] mutantImages = null;

/**
 * Counts live landers across all instances; the full constructor increments it and destroy
 * decrements it.
 */
private static ObjectCounter landerCounter =
                                new ObjectCounter();

protected int magnitude;        // used mainly for velocity
protected int state;
/**
 * Clamped to 0..7 by setResponse and passed to GameUtilities.isResponsive, which decides whether a
 * frame is acted on.
 */
protected int response;         // state handling
protected int state_counter;  
protected Human capturedHuman;
/**
 * Chance, per acted-on frame, of trying to drop a bomblet; mutate raises it.
 */
protected double bombletProbability = 0.0256;

  public Lander( GameEngine ge ) {
    super( ge );
  }

  public Lander( GameEngine ge, int state, int wx, int wy,
                      int magnitude, int response ) {
    super( ge );
    this.state     = state;
    this.wx        = wx;
    this.wy        = wy;
    image_index    = 0;
    // Only the size is kept; the direction is chosen at random below.
    this.magnitude = Math.abs( magnitude );
    this.response  = response;
    // Clamps the value just stored into 0..7.
    setResponse( response );
    //----------------------------------------------
    dx_vel = Math.random() < 0.5 ? this.magnitude : -this.magnitude;
    if ( wy > MIN_CRUISING_HEIGHT ) { 
      dy_vel = -4;  // ascend
    } else if ( wy < MAX_CRUISING_HEIGHT ) {
      dy_vel = 4;  // descend
    }
    // Reads the shared image array, so loadImages must already have run, otherwise this throws a
    // NullPointerException.
    width = landerImages[0].getWidth( component );
    height = landerImages[0].getHeight( component );
    landerCounter.increment(); 
  }
  

  public String getDescriptionType() {
    if ( state == STATE_MUTANT ) return "Mutant";
    return "Lander"; 
  }

  public Image getDefaultImage() {
    if ( state == STATE_MUTANT ) return mutantImages[0];
    return landerImages[0];
  }

  public static int getInstanceCount() { return landerCounter.getCount(); }

  public static void setInstanceCount( int value ) { 
    landerCounter.setCount( value ); 
  }

  public boolean loadImages() { 
    // Loads both image sets once for all landers and waits for them to finish loading.
    if ( landerImages == null ) { 
      landerImages = new Image[NUMBER_LANDER_IMAGES];
      for ( int j = 0; j < NUMBER_LANDER_IMAGES; j ++ ) {
        landerImages[j] = GraphicsUtils.getImageAsClassResource( this, 
                                "images/lander" + j + ".gif" );
      }
      mutantImages = new Image[NUMBER_LANDER_IMAGES];
      for ( int j = 0; j < NUMBER_LANDER_IMAGES; j ++ ) {
        mutantImages[j] = GraphicsUtils.getImageAsClassResource( this, 
                                "images/mutant" + j + ".gif" );
      }
      GraphicsUtils.loadImageListCompletely( component, landerImages ); 
      GraphicsUtils.loadImageListCompletely( component, mutantImages ); 
    }
    return true;
  }

  public void setState( int newState ) { state = newState; }
  public int getState() { return state; }

  public void setCapturedHuman( Human newHuman ) { capturedHuman = newHuman; }
  public Human getCapturedHuman() { return capturedHuman; }

  //--------------------------------------------------------------
  // Find a human that's not being captured.
  //--------------------------------------------------------------
  public Human findNearestHuman() {
    // Only a lander at y 60 or less looks for humans.
    if ( wy > MAX_CRUISING_HEIGHT ) {
      return null;
    }
    Vector humanList = Human.getHumanList();
    for ( int j = 0; j < humanList.size(); j ++ ) { 
      Human human = (Human)( humanList.elementAt( j ) );
      // Returns the first human in list order who is free and whose horizontal distance is
      // under 50, not the one with the smallest distance.
      if ( human.getState() == Human.STATE_FREE &&
           Math.abs( human.wx - wx ) < 50 ) return human; 
    }
    return null; // none
  }

  //--------------------------------------------------------------
  public void setResponse( int newResponse ) {
    response = newResponse;
    // Out-of-range values are clamped: 9 becomes 7 and -2 becomes 0.
    if ( response < 0 ) response = 0;
    if ( response > 7 ) response = 7;
  }

  public int getResponse() { return response; }
 
  public void setMagnitude( int newMagnitude ) { magnitude = newMagnitude; }
  public int getMagnitude() { return magnitude; }

  public void setBombletProbability( double newValue ) { bombletProbability = newValue; }
  public double getBombletProbability() { return bombletProbability; }
 
  public WorldObject update() {

    // On skipped frames the lander neither changes state nor moves, so response slows the whole
    // object.
    if ( GameUtilities.isResponsive( response,      gameEngine ) == false ) { return this; }

    switch ( state ) { 

      // ----------------------------------------------------------
      // All about hunting humans
      // ----------------------------------------------------------
    case STATE_HUNTING: 

      if ( wy > MIN_CRUISING_HEIGHT ) { 
        dy_vel = -4;  // ascend
      } 
      else if ( wy < MAX_CRUISING_HEIGHT ) {
        dy_vel = 4;  // descend
      }

      // ----------------------------------------------
      // See if any humans are nearby
      // ----------------------------------------------
      Human human = findNearestHuman();

      // The capture attempt lasts 32 frames; the human found here is not stored and is looked up
      // again on each frame.
      if ( human != null ) { 
        state = STATE_CAPTURING; 
        state_counter = 32;
      }

      break;

      // ---------------------------------------------------------
      // Deliver a captured human and mutate.
      // ---------------------------------------------------------
    case STATE_CAPTURED:

      // While carrying, the lander sinks straight down 2 per frame until it passes 7 below the
      // world height.
      dx_vel = 0;
      dy_vel = 2;
      if ( wy > gameEngine.world_height + 7 ) {

        // drop a human that is held by someone else
        if ( capturedHuman != null && capturedHuman.getImprisoner() != this ) {
          capturedHuman = null;
        }
   
        // suck the world, I'm a big, nasty mutant
        if ( capturedHuman != null ) {  // woohoo, mutate
          // Ouch and bite sounds play on channels 10 and 11 before mutate destroys the human.
          PPMCAudioPlayer mcap = gameEngine.getMCAudioPlayer();
          mcap.play( 10, capturedHuman.getOuchSound().getSoundData() );
          mcap.play( 11, capturedHuman.getGiantBiteSound().getSoundData() );
          mutate();
        }   
   
        // get outta here, back to hunting
        else {   
          state = STATE_HUNTING;
          dx_vel = Math.random() < 0.5 ? magnitude : -magnitude;
          // Strong upward kick to leave the bottom after losing its prisoner.
          dy_vel = -10;
        }   
      }

      break;

      // ----------------------------------------------------------
      // Track the player, jittering as we go.
      // ----------------------------------------------------------
    case STATE_MUTANT:

      WorldObject playerObject = gameEngine.playerObject;

      if ( state_counter > 0 ) state_counter --;

      if ( playerObject != null && state_counter < 1 ) { 
        // Retargets every 5 to 8 frames (5 plus 0..3); an axis with equal coordinates keeps its
        // previous velocity.
        state_counter = 5 + (int)( Math.random() * 4 );
        if ( playerObject.wx > wx ) dx_vel =  magnitude;
        if ( playerObject.wx < wx ) dx_vel = -magnitude;
        if ( playerObject.wy > wy ) dy_vel =  magnitude;
        if ( playerObject.wy < wy ) dy_vel = -magnitude;
      }

      // Diagonal jitter that alternates each frame: even frames move +3 in x and -3 in y, odd
      // frames -3 in x and +3 in y, netting zero over two frames.
      wx += ( ( gameEngine.frameClock % 2 == 0 ) ?  3 : -3 );
      wy += ( ( gameEngine.frameClock % 2 == 1 ) ?  3 : -3 );

      break;

      // ---------------------------------------------------
      // State where we capture the person below us.
      // ---------------------------------------------------
    case STATE_CAPTURING:

      // Starting from 32, the lander steers for 31 frames and returns to hunting on the 32nd
      // unless its state is changed from outside first.
      if ( state_counter > 0 ) { 
        state_counter --;
        if ( state_counter == 0 ) {
          state = STATE_HUNTING;
          dx_vel = Math.random() < 0.5 ? magnitude : -magnitude;
        } else {
          human = findNearestHuman();
          if ( human != null ) { 
            // Steers at 4 horizontally but only 1 vertically toward whichever free human is found
            // this frame.
            if ( human.wx > wx ) dx_vel =  4;
            if ( human.wx < wx ) dx_vel = -4;
            if ( human.wy > wy ) dy_vel =  1;
            if ( human.wy < wy ) dy_vel = -1;
          }
        }
      }

      // whoops!!!
      if ( wy < 0 ) {
        dy_vel = 4;
        state = STATE_HUNTING;
        state_counter = -1;
        dx_vel = Math.random() < 0.5 ? magnitude : -magnitude;
      }

      break;

      // -----------------------------------------------------
      // Otherwise, uh, nothing.
      // -----------------------------------------------------
    default:

      // nothing

      break;

    }

    // move to the next location
    wx = ( wx + dx_vel + gameEngine.world_width ) % gameEngine.world_width;
    // Vertical motion is not wrapped; the checks below clamp it instead.
    wy += dy_vel;
    // Hitting the top pins wy at 0 and sends the lander back down at 8; going past 15 below the
    // world height pins it there and sends it back up at -8.
    if ( wy < 0 ) { 
      wy = 0;
      dy_vel = 8;  // hop back up!
    } 
    else if ( wy > gameEngine.world_height + 15 ) { 
      wy = gameEngine.world_height + 15;
      dy_vel = -8;
    }

    // move with the captured prisoner
    if ( capturedHuman != null ) { 
      // The prisoner sits at the lander's x, with y reduced by the lander's height, so it moves
      // with the lander on every acted-on frame.
      capturedHuman.wx = wx;
      capturedHuman.wy = wy-height; 
    } 

    // drop a bomblet toward the player, only while onscreen
    if ( Math.random() < bombletProbability &&
         scrx > 0 && scrx < gameEngine.screen_width &&
         gameEngine.playerObject != null ) {

      // BOMBLET!!! 
      if ( Math.abs( gameEngine.playerObject.wx - wx ) < (gameEngine.screen_width / 2) &&
           Bomblet.getInstanceCount() < Bomblet.OPTIMAL_NUMBER ) {
        // The on-screen test above uses scrx from the last drawObject call. Aim covers the offset
        // in 20 steps with integer division: a player 200 to the right and 100 below gives
        // velocity (10, 5) and a spawn point one step ahead at wx+10, wy+5.
        int xvelocity = ( gameEngine.playerObject.wx - wx ) / 20;
        int yvelocity = ( gameEngine.playerObject.wy - wy ) / 20;
        Bomblet bomblet = new Bomblet( gameEngine, wx + xvelocity, wy + yvelocity,
                                       xvelocity, yvelocity, 35 );
        gameEngine.addWorldObject( bomblet );
      } 

    }

    // randomly change the direction from time to time
    if ( ( gameEngine.frameClock % 10 == 0 ) && Math.random() < 0.02515 ) {
      // Checked only on every tenth frameClock tick, so a direction flip is rare.
      dx_vel = -dx_vel;
    }

    return this;
  }

  public WorldObject drawObject( Graphics g ) {
    if ( isVisible() == false ) return this;
    translateWorldToScreen();
    // Drawn only when viewable, but the animation still advances on responsive frames.
    if ( isViewable() ) { 
      if ( state == STATE_MUTANT ) { 
        g.drawImage( mutantImages[image_index], scrx, scry, component );
      } else {
        g.drawImage( landerImages[image_index], scrx, scry, component );
      }
    }
    if ( GameUtilities.isResponsive( response, gameEngine ) ) { 
      image_index = ( image_index + 1 ) % NUMBER_LANDER_IMAGES;
    }
    return this;
  }

  public WorldObject undrawObject( Graphics g ) {
    return this;
  }

  public void mutate() {
    state = STATE_MUTANT;

    // mutated landers move much faster than they initially do
    magnitude += 2;
    // Raises speed by 2 with a floor of 5: magnitude 2 becomes 5, magnitude 4 becomes 6.
    magnitude = Math.max( magnitude, 5 );

    // mutated landers increase the bomblet probability
    bombletProbability += 0.0512;
    // The default 0.0256 plus 0.0512 is 0.0768, which this floor lifts to 0.125; the result is
    // then capped at 0.667.
    bombletProbability = Math.max( bombletProbability, 0.125 );
    bombletProbability = Math.min( bombletProbability, 0.667 );

    // mutated landers react faster to surroundings
    if ( response > 2 ) response -= 2;
    // Whatever the line above did, response ends at 0 after mutation.
    response = 0;

    // destroy your prisoner, bwahahahahahahah
    if ( capturedHuman != null ) { 
      capturedHuman.destroy();
      capturedHuman = null;
    }
  }

  public void destroy() {
    // put the captured human back in play
    if ( capturedHuman != null ) capturedHuman.setState( Human.STATE_FALLING );

    // The human is set to STATE_FALLING before the reference is cleared, so it falls from where it
    // was carried.
    capturedHuman = null;
    landerCounter.decrement(); 
    super.destroy(); // will be last thing called
  }

  public int getPointsScored() { return 150; }

  //--------------------------------------------------------------
  public Color getRadarColor() {
    // Red marks a lander in the middle of a capture attempt and magenta a mutant; all other states
    // show green.
    switch ( state ) {
      case STATE_HUNTING:
      case STATE_CAPTURED:
        return Color.green;
      case STATE_CAPTURING:
        return Color.red;
      case STATE_MUTANT: return Color.magenta;
      default: return Color.green;
    }
  }

}
