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

//===========================================================================

public class Swarmer extends EnemyObject {

   public static final int NUMBER_SWARMER_IMAGES= 1;
   public static final Color SWARMER_RADAR_COLOR= new Color(255,64,64);
   protected static Image swarmer_west_image= null;
   protected static Image swarmer_east_image= null;

   protected int magnitude;
   protected int response;
   protected int move_counter;
   protected double bombletProbability= 0.0512;
   protected static Envelope env1= null;
   protected static SoundEngine se1= null;

/**
 * The default constructor.
 */
   public Swarmer(GameEngine gameEngine) {
      super(gameEngine);
   }

/**
 * Other constructor.
 */
   public Swarmer(GameEngine gameEngine, int wx, int wy, int magnitude, int response) {
      // loadImages must have run first, because the size is read from the west image. Vertical
      // speed starts at 3 up or down.
      super(gameEngine);
      this.wx= wx;
      this.wy= wy;
      this.image_index= 0;
      setMagnitude(Math.abs(magnitude));
      setResponse(response);
      this.dx_vel= Math.random() < 0.5 ? this.magnitude : -this.magnitude;
      this.dy_vel= Math.random() < 0.5 ? 3 : -3;
      // Math.random()*13 truncates to 0..12, so the first re-aim comes after 4..16 frames.
      this.move_counter= (4 + (int)(Math.random()*13));
      this.width= swarmer_west_image.getWidth(component);
      this.height= swarmer_west_image.getHeight(component);
   }

/**
 * Returns the type description of this sprite.
 * @return the type description 
 */
   public String getDescriptionType() { return "Swarmer";
   }

/**
 * Returns the default image.
 * @return the default image 
 */
   public Image getDefaultImage() { return swarmer_east_image;
   }

   public boolean loadImages() {
      if (swarmer_west_image==null) {
         swarmer_west_image= GraphicsUtils.getImageAsClassResource(this, "images/swarmer-w.gif");
         swarmer_east_image= GraphicsUtils.getImageAsClassResource(this, "images/swarmer-e.gif");
         GraphicsUtils.loadImageCompletely(component, swarmer_west_image); //get image completely loaded
         GraphicsUtils.loadImageCompletely(component, swarmer_east_image); //get image completely loaded
      }
      return true; //return successfully loaded
   }

   /**
    * The death sound is static and built once for all swarmers. Until this runs, getDiedSound
    * returns null.
    */
   public boolean loadAudioClips() {
      if (env1==null) {
         env1   = new Envelope( 1,-2, 1,  5, 1,-1, 1,  1, 51, 5,-1, 10, 0, 128,-8, 128);
         se1= new SoundEngine(8000,2.50,67,2000,23, StaticWave.SQUARE_WAVE, env1);
         se1.setFlags(17);
         se1.makeWave();
      }
      return true;
   }

/**
 * Returns the sound to play when this enemy dies.
 * @return the sound to play when this enemy dies
 */
   public SoundEngine getDiedSound() {
      return se1;
   }

/**
 * Sets the responsiveness of this sprite.
 * @param newResponse the responsiveness to set 
 */
   public void setResponse(int newResponse) {
      // Out-of-range values are clamped to 0..7, so 12 becomes 7.
      this.response= newResponse;
      if (this.response < 0) this.response= 0;
      if (this.response > 7) this.response= 7;
   }

/**
 * Returns the responsiveness of this sprite.
 * @return the responsiveness of this sprite 
 */
   public int getResponse() {
      return response;
   }

/**
 * Sets the movement of this sprite.
 * @param newMagnitude the magnitude to set 
 */
   public void setMagnitude(int newMagnitude) {
      this.magnitude= newMagnitude;
   }

/**
 * Returns the movement of this sprite.
 * @return the movement of this sprite 
 */
   public int getMagnitude() {
      return magnitude;
   }

/**
 * Sets the bomblet probability of this sprite.
 * @param newValue the new value
 */
   public void setBombletProbability(double newValue) {
      bombletProbability= newValue;
   }

/**
 * Returns the bomblet probability of this sprite.
 * @return the probability of a bomb trigger
 */
   public double getBombletProbability() {
      return bombletProbability;
   }

/**
 * Updates the world location of the sprite.
 * @return self
 */
   public WorldObject update() {
      // Frames where it is not responsive are skipped entirely, so move_counter only counts
      // responsive frames.
      if (!GameUtilities.isResponsive(response,gameEngine)) return this;
      if (move_counter > 0) move_counter--;
      WorldObject playerObject= gameEngine.playerObject;
      // Every 8..15 frames it turns toward the player on each axis. An axis where the positions
      // are equal keeps its old velocity, and with no player object it keeps its course.
      if (playerObject!=null && move_counter < 1) {
         move_counter= 8 + (int)(Math.random()*8.0);
         if (playerObject.wx > this.wx) this.dx_vel= this.magnitude;
         if (playerObject.wx < this.wx) this.dx_vel= -this.magnitude;
         if (playerObject.wy > this.wy) this.dy_vel= 3;
         if (playerObject.wy < this.wy) this.dy_vel= -3;
      }
      // Adding world_width before the modulus keeps x non-negative when moving left. For example,
      // (3 - 6 + 4800) % 4800 = 4797.
      this.wx= (this.wx + this.dx_vel + gameEngine.world_width) % gameEngine.world_width;
      this.wy+= this.dy_vel;

      // Vertical position is clamped to 0..world_height rather than wrapped, and the swarmer bounces
      // back off either edge.
      if (this.wy < 0) {
         this.wy= 0;
         this.dy_vel= -this.dy_vel;
      }
      else if (this.wy > gameEngine.world_height) {
         this.wy= gameEngine.world_height;
         this.dy_vel= -this.dy_vel;
      }
      return this;
   } //---------------------------------------------------------------------------

/**
 * Draws the sprite on the screen
 * @param g the current graphics context
 * @return self
 */
   public WorldObject drawObject(Graphics g) {
      if (isVisible()) {
         translateWorldToScreen();
         // A horizontal speed of zero still shows the east image.
         if (isViewable()) g.drawImage(dx_vel >= 0 ? swarmer_east_image : swarmer_west_image, scrx, scry, component);
         if (GameUtilities.isResponsive(response,gameEngine)) image_index= (image_index+1) % NUMBER_SWARMER_IMAGES;
      }
      return this;
   } //---------------------------------------------------------------------------

   public WorldObject undrawObject(Graphics g) {
      return this; //nothing to do
   }

/**
 * Returns the number of points earned when this sprite dies.
 * @return the points earned when this sprite dies
 */
   public int getPointsScored() {
      return 150;
   }

/**
 * Returns the color of this object when drawn on the radar.
 * @return the color of this object when drawn on the radar
 */
   public Color getRadarColor() {
      return SWARMER_RADAR_COLOR;
   }

} //end of class -----------------------------------------------------------
