package xenon.humanoid;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import xenon.gamekit.FriendObject;
import xenon.gamekit.GameEngine;
import xenon.gamekit.GraphicsUtils;
import xenon.gamekit.WorldObject;
import xenon.soundkit.Envelope;
import xenon.soundkit.PPMCAudioPlayer;
import xenon.soundkit.SoundEngine;
import xenon.soundkit.StaticWave;
import xenon.soundkit.WhiteNoiseWave;

//===========================================================================

public class Starship extends FriendObject {

   /**
    * Firing is refused while this many LaserBlast objects exist at once.
    */
   public static int MAXIMUM_LASER_BLASTS= 6;
   public static int VERTICAL_VELOCITY= 4;
   /**
    * This caps thrust speed and is also how far the view offset slides per frame.
    */
   public static int MAXIMUM_VELOCITY= 18;

   public static int STARSHIP_LEFT_DIRECTION= 0;
   public static int STARSHIP_RIGHT_DIRECTION= 1;

   protected int direction;
   protected int cod_counter;
   protected int fire_delay_counter;
   /**
    * This is the screen distance from the view's left edge to the ship. It is 64 when facing right
    * and screen_width-96 when facing left, leaving more room ahead.
    */
   protected int displacement= 64;
   protected Vector rescuedHumanList;

   protected static Envelope env1= null;
   protected static Envelope env2= null;
   protected static SoundEngine se1= null;
   protected static SoundEngine se2= null;
   protected static Image starship_left_image= null;
   protected static Image starship_right_image= null;

/**
 * The constructor
 */
   public Starship(GameEngine gameEngine) {
      super(gameEngine);
      // loadImages must have run first, because the size is read from the left image.
      this.width= starship_left_image.getWidth(component);
      this.height= starship_left_image.getHeight(component);
      bringToRest();
   }

/**
 * Brings the starship to a rest at its starting position.
 */
   public void bringToRest() {
      this.wx= 48;
      this.wy= gameEngine.world_height/2;
      this.dx_vel= 0;
      this.dy_vel= 0;
      this.dx_acc= 0;
      this.dy_acc= 0;
      this.direction= STARSHIP_RIGHT_DIRECTION;
      this.cod_counter= 0;
      this.displacement= 64;
      // A fresh list forgets any carried humans without changing their state.
      this.rescuedHumanList= new Vector();
   } //-----------------------------------------------------------------------

/**
 * Returns a description of this character.
 */
   public String getDescriptionType() { return "Starship";
   }

/**
 * Returns the default image.
 * @return the default image 
 */
   public Image getDefaultImage() { return starship_right_image;
   }

/**
 * Adds a human to the rescue list
 * @param human the human to add
 */
   public void addHuman(Human human) {
      // A human already carried is ignored, so nobody is added twice.
      if (!rescuedHumanList.contains(human)) {
         human.setState(Human.STATE_RESCUED);
         rescuedHumanList.addElement(human);
         human.setActive(true);
         human.setVisible(true);
      }
   }

/**
 * Removes a human from the rescue list
 * @param human the human to remove
 */
   public void removeHuman(Human human) {
      // Only a human actually being carried is set to falling.
      if (rescuedHumanList.contains(human)) human.setState(Human.STATE_FALLING);
      rescuedHumanList.removeElement(human);
   }

   public boolean loadImages() {
      if (starship_left_image==null) {
         starship_left_image= GraphicsUtils.getImageAsClassResource(this, "images/starship-left.gif");
         starship_right_image= GraphicsUtils.getImageAsClassResource(this, "images/starship-right.gif");
         GraphicsUtils.loadImageCompletely(component, starship_left_image);
         GraphicsUtils.loadImageCompletely(component, starship_right_image);
      }
      return true;
   }

   public boolean loadAudioClips() {
      // Both sounds are static, built once and shared by every starship.
      if (env1==null) {
         env1   = new Envelope( 1, 1, 1, -1, 1, -3, 9, 1,  2, 25, 0, 26, -1, 16, -2, 128);
         se1= new SoundEngine(8000,3.25,111,525,80, new WhiteNoiseWave(), env1);
         se1.setFlags(se1.getFlags() | 0x10 | 8);
         se1.makeWave();

         env2   = new Envelope( 1, 6, 4, 12, 4, 24, 6, 1,  25, 13,-1, 10, 0, 0, -3, 128);
         se2= new SoundEngine(8000,1.00,34,512,70, StaticWave.SQUARE_WAVE, env2);
         se2.setFlags(se2.getFlags() | 8);
         se2.makeWave();
      }
      return true; //return successfully loaded
   }

/**
 * Sets the direction the starship is facing.
 */
   public void setDirection(int newDirection) {
      this.direction= newDirection;
   }

/**
 * Gets the direction the starship is facing.
 */
   public int getDirection() {
      return direction;
   }

/**
 * Updates the world location of the starship.
 * @return self
 */
   public WorldObject update() {
      HumanoidGameEngine hengine= (HumanoidGameEngine)gameEngine;
      // Both counters stop at 0. They space reversals 10 frames apart and shots 3 frames apart.
      if (cod_counter > 0) cod_counter--;
      if (fire_delay_counter > 0) fire_delay_counter--;


      // decelerate every fourth frame
      if (gameEngine.frameClock%4==0) {
         // Speed drops by 1 every fourth frame, so coasting from 18 takes 72 frames to stop.
         if (dx_vel > 0) dx_vel--;
         else if (dx_vel < 0) dx_vel++;
      }

      // compute the live viewing position
      if ((direction==STARSHIP_RIGHT_DIRECTION) && (displacement > 64)) displacement-= MAXIMUM_VELOCITY;
      else if ((direction==STARSHIP_LEFT_DIRECTION) && (displacement < gameEngine.screen_width-96)) displacement+= MAXIMUM_VELOCITY;

      // all remaining updates require an extant and active player
      if (isVisible() && isActive()) {

         // move up and down
         if (hengine.down_key_pressed && wy > 12) wy-= VERTICAL_VELOCITY;
         else if (hengine.up_key_pressed && wy < gameEngine.screen_height-2) wy+= VERTICAL_VELOCITY;

         // change direction if cod was pressed
         if (hengine.cod_key_pressed && cod_counter==0) {
            // A reversal shifts speed by 4 toward the new heading at once.
            cod_counter= 10;
            if (direction == STARSHIP_RIGHT_DIRECTION) {
               dx_vel-= 4;
               direction= STARSHIP_LEFT_DIRECTION;
            }
            else {
               dx_vel+= 4;
               direction= STARSHIP_RIGHT_DIRECTION;
            }
         }

         // move left and right
         if (hengine.thrust_key_pressed) {
            if (direction==STARSHIP_RIGHT_DIRECTION) {
               // The limit is tested before adding 2, so an odd speed can end one past it.
               if (dx_vel < MAXIMUM_VELOCITY) {
                  dx_acc= 2;
                  dx_vel+= dx_acc;
               }
            }
            else {
               if (dx_vel > -MAXIMUM_VELOCITY) {
                  dx_acc= -2;
                  dx_vel+= dx_acc;
               }
            }
         }

         // fire blasters
         if (hengine.fire_key_pressed && fire_delay_counter==0) {
            // The count covers every blast in the game, not just this ship's.
            if (LaserBlast.getInstanceCount() < MAXIMUM_LASER_BLASTS) {

               PPMCAudioPlayer mcap= hengine.getMCAudioPlayer();
               // The two channels layer the noise and square wave parts of the shot.
               mcap.play(0, se1.getSoundData()); //play in channel #0
               mcap.play(1, se2.getSoundData()); //play in channel #1
               fire_delay_counter= 3;
               int laser_dxvel= dx_vel + (direction==STARSHIP_RIGHT_DIRECTION ? 4 : -4);
               // The laser flies at least 4 in the facing direction and 4 faster than the ship.
               // For example, facing right while still moving at -10 after a reversal, it flies at
               // 4.
               if (direction==STARSHIP_RIGHT_DIRECTION) laser_dxvel= Math.max(4, dx_vel+4);
               else laser_dxvel= Math.min(-4, dx_vel-4);
               // The shot starts 16 ahead of wx when facing right or 4 behind it when facing left,
               // and 8 below wy.
               int laser_xstart= wx + (direction==STARSHIP_RIGHT_DIRECTION ? 16 : -4);
               hengine.addWorldObject(new LaserBlast(hengine, laser_xstart, wy-8, laser_dxvel, 0));
            }
         }

         // jump to hyperspace
         if (hengine.hyperspace_key_pressed) {
            jumpHyperspace();
            // Returning skips the repositioning below, which jumpHyperspace has already done.
            return this;
         }
      }

      // reposition the starship based on velocity, wrapping at the world edges
      wx= (wx + dx_vel + hengine.world_width) % hengine.world_width;
      // The view's left edge sits displacement behind the ship, wrapped. For example, wx 30 with
      // displacement 64 in a 4800 world gives 4766.
      hengine.world_xpos= (wx - displacement + hengine.world_width) % hengine.world_width;

      // check to see if we need to drop humans
      if (wy < 29 && rescuedHumanList.size() > 0) dropAllRescuedHumans(true);

      // reposition all rescued humans
      int hx= wx + 4;
      // All carried humans stack at one spot above the ship and follow it every frame.
      int hy= wy - height;
      for (int q=0; q < rescuedHumanList.size(); q++) {
         Human human= (Human)rescuedHumanList.elementAt(q);
         human.wx= hx;
         human.wy= hy;
      }
      return this;
   } //-----------------------------------------------------------------------

   /**
    * Sets every carried human down at Human.OPTIMAL_HEIGHT behind the ship, moving off at speed 2
    * either way. With a bonus, each human scores 500 and the third adds 750, so three humans score
    * 2250. The list is cleared only after the loop so indexing is not disturbed.
    */
   public void dropAllRescuedHumans(boolean giveBonus) {
      for (int q=0; q < rescuedHumanList.size(); q++) {
         Human human= (Human)rescuedHumanList.elementAt(q);
         human.setActive(true);       //reactivate the human
         human.setVisible(true);      //make the new human visible
         if (direction==STARSHIP_RIGHT_DIRECTION) human.wx= wx - 16;
         else human.wx= wx + 16;
         human.wy= Human.OPTIMAL_HEIGHT;
         human.dx_vel= Math.random() > 0.5 ? 2 : -2; //set it into motion
         human.dy_vel= 0;
         human.setImprisoner(null);
         human.setState(Human.STATE_FREE);

         // give bonus if necessary
         if (giveBonus) {
            PPMCAudioPlayer mcap= gameEngine.getMCAudioPlayer();
            mcap.play(3, human.getRescueSound().getSoundData()); //play in channel 3
            gameEngine.incrementScore(500);
            // Flyers are offset 8 per human so they do not overlap.
            BonusFlyer flyer= new BonusFlyer(gameEngine, wx+q*8, wy+q*8, dx_vel, 0, 500);
            gameEngine.addWorldObject(flyer);
            if (q==2) { //special bonus
               gameEngine.incrementScore(750);
               flyer= new BonusFlyer(gameEngine, wx+q*10, wy+q*10, dx_vel, 5, 750);
               gameEngine.addWorldObject(flyer);
            }
         }
      }
      rescuedHumanList.removeAllElements();
   } //----------------------------------------------------------------------------------------------------------------------------------------------

   /**
    * Lands at a random x anywhere and a y in the middle half, e.g. 70..209 for height 280. The
    * ship is hidden, inactive and not the player object until the implosion reports DESTROYED.
    */
   public void jumpHyperspace() {
      HumanoidGameEngine hengine= (HumanoidGameEngine)gameEngine;
      wx= (int)(hengine.world_width*Math.random());
      wy= (int)(hengine.world_height*Math.random()/2.0 + hengine.world_height/4.0);
      hengine.world_xpos= (wx - displacement + hengine.world_width) % hengine.world_width;
      setActive(false);
      setVisible(false);
      dx_vel= 0;
      dy_vel= 0;
      dx_acc= 0;
      dy_acc= 0;
      cod_counter= 0;
      // The view offset is set outright for the current facing rather than sliding there.
      displacement= direction==STARSHIP_RIGHT_DIRECTION ? 64 : gameEngine.screen_width-96;
      hengine.setPlayerObject(null);

      // reactivate the starship once the implosion is destroyed
      Implosion implosion= new Implosion(hengine, null, wx, wy, Color.white, 20);
      hengine.addWorldObject(implosion);
      implosion.addPropertyChangeListener(new PropertyChangeListener() {
         public void propertyChange(PropertyChangeEvent evt) {
            // Only the DESTROYED event restores the ship, as player object, active and visible
            // together.
            if (evt.getPropertyName().equals(WorldObject.DESTROYED_PROPERTY)) {
               WorldObject sprite= (WorldObject)evt.getSource();
               GameEngine eng= sprite.getGameEngine();
               eng.setPlayerObject(Starship.this);
               Starship.this.setActive(true);
               Starship.this.setVisible(true);
            }
         }
      });
   }

/**
 * Visually draws the starship.
 * @param g the current graphics context
 * @return self
 */
   public WorldObject drawObject(Graphics g) {
      if (!isVisible()) return this;
      translateWorldToScreen();
      // The image is picked by facing direction, not by velocity.
      if (isViewable()) g.drawImage(direction==STARSHIP_RIGHT_DIRECTION? starship_right_image:starship_left_image, scrx, scry, component);
      return this;
   } //---------------------------------------------------------------------------

/**
 * Undraws the starship.
 * @param g the current graphics context
 * @return self
 */
   public WorldObject undrawObject(Graphics g) {
      return this; //overriding superclass
   } //---------------------------------------------------------------------------

/**
 * Returns the color of this object when drawn on the radar.
 * @return the color of this object when drawn on the radar
 */
   public Color getRadarColor() {
      return Color.cyan;
   }

} //end of class -----------------------------------------------------------
