package xenon.humanoid;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

import xenon.gamekit.EnemyObject;
import xenon.gamekit.GameEngine;
import xenon.gamekit.GraphicsUtils;
import xenon.gamekit.WorldObject;

//===========================================================================

public class Pod extends EnemyObject {

   public static final int NUMBER_POD_IMAGES= 1;
   public static final Color POD_RADAR_COLOR= new Color(255,160,128);
   protected static Image [] podImages= null;

   protected int magnitude;
   protected int response;
   protected int state_counter;
   protected double bombletProbability= 0.0512;

/**
 * The default constructor.
 */
   public Pod(GameEngine gameEngine) {
      super(gameEngine);
   }

/**
 * Other constructor.
 */
   public Pod(GameEngine gameEngine, int wx, int wy, int magnitude, int response) {
      super(gameEngine);
      this.wx= wx;
      this.wy= wy;

      image_index= 0;
      this.magnitude= Math.abs(magnitude);
      this.response= response;
      // Going through the setter clamps response to 0..7.
      setResponse(response);
      dx_vel= Math.random() < 0.5 ? this.magnitude : -this.magnitude;
      dy_vel= Math.random() < 0.5 ? 1 : -1;
      width= podImages[0].getWidth(component);
      height= podImages[0].getHeight(component);
   }

/**
 * Returns the type description of this sprite.
 * @return the type description 
 */
   public String getDescriptionType() { return "Pod";
   }

/**
 * Returns the default image.
 * @return the default image 
 */
   public Image getDefaultImage() { return podImages[0];
   }

   /**
    * Images are static and loaded once for all pods, named pod0.gif upward. Later calls do nothing
    * and still report success.
    */
   public boolean loadImages() {
      if (podImages==null) {
         podImages= new Image[NUMBER_POD_IMAGES];
         for (int j=0; j < NUMBER_POD_IMAGES; j++) {
            podImages[j]= GraphicsUtils.getImageAsClassResource(this, new StringBuffer("images/pod").append(j).append(".gif").toString());
         }
         GraphicsUtils.loadImageListCompletely(component, podImages); 
         return true;
      }
      return true;
   }

/**
 * Sets the responsiveness of this sprite.
 * @param newResponse the responsiveness to set 
 */
   public void setResponse(int newResponse) {
      // Out-of-range values are clamped, so 9 becomes 7 and -2 becomes 0.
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
 * Updates the world location of the pod.
 * @return self
 */
   public WorldObject update() {
      // On frames where the pod is not responsive it does not move at all.
      if (!GameUtilities.isResponsive(response,gameEngine)) return this;
      // Adding world_width before the modulus keeps x non-negative when moving left. For example,
      // (2 - 5 + 4800) % 4800 = 4797.
      wx= (wx + dx_vel + gameEngine.world_width) % gameEngine.world_width; //wrap at edges
      wy+= dy_vel;

      int ymin= 2;
      int ymax= gameEngine.world_height + 16;
      // Vertical motion wraps too. Falling below 2 reappears at world_height+16, and rising past
      // that reappears at 2.
      if (wy < ymin) wy= ymax;
      else if (wy > ymax) wy= ymin;
      return this;
   } //---------------------------------------------------------------------------

/**
 * Draws the pod on the screen
 * @param g the current graphics context
 * @return self
 */
   public WorldObject drawObject(Graphics g) {
      if (!isVisible()) return this;
      translateWorldToScreen();
      // Drawing happens only when on screen. The frame index advances only on responsive frames,
      // so with one image it stays 0.
      if (isViewable()) g.drawImage(podImages[image_index],scrx,scry,component); //draw it

      // advance to the next image
      if (GameUtilities.isResponsive(response,gameEngine)) image_index= (image_index+1) % NUMBER_POD_IMAGES;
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
      return 1000;
   }

/**
 * Returns the color of this object when drawn on the radar.
 * @return the color of this object when drawn on the radar
 */
   public Color getRadarColor() {
      return POD_RADAR_COLOR;
   }

} //end of class -----------------------------------------------------------
