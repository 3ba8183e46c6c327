/*
 * A horizontal laser beam that moves at a fixed velocity while its length grows to a cap and then
 * shrinks until the blast destroys itself. update advances position and length each step,
 * drawObject and getBounds both draw on extent and the screen position scrx, scry, and a shared
 * synchronized counter tracks blasts between construction and destroy.
 */
package xenon.humanoid;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

import xenon.gamekit.GameEngine;
import xenon.gamekit.WorldObject;

public class LaserBlast extends WorldObject {

  public static final int MAXIMUM_EXTENT = 300;
  public static final int INCREMENT = 16;
  public int extent;
  /**
   * Per-update change to extent: +INCREMENT while growing, -INCREMENT once the cap is hit; its
   * sign selects the phase in update.
   */
  public int extent_grow;
  
  // Objects of this type
  private static ObjectCounter objCounter = new ObjectCounter();
  
  public LaserBlast( GameEngine gameEngine,
                     int wx, 
                     int wy, 
                     int dx_vel,
                     int dy_vel ) 
  {
    super(gameEngine);
    this.wx = wx;
    this.wy = wy;
    this.dx_vel = dx_vel;
    this.dy_vel = dy_vel;
    extent = 0;
    extent_grow = INCREMENT;
    width = extent;
    height = 3;
    objCounter.increment();
  }
  
  public String getDescriptionType() {
      return "Laserblast";
  }

  public static int getInstanceCount() {
    return objCounter.getCounter();
  }


  public WorldObject update() {
    wx += dx_vel;
    // width is copied before extent changes, so it trails the drawn length by one update.
    width = extent;
    height = 3;
    if ( extent_grow >= 0 ) {
      extent += extent_grow;
      // Growth runs 0, 16, ..., 288, then 304 is clamped to 300 on the 19th update and the beam
      // starts shrinking.
      if ( extent > MAXIMUM_EXTENT ) {
        extent = MAXIMUM_EXTENT; 
        extent_grow = -INCREMENT;
      }
    }
    else {
      extent += extent_grow;
      // Shrinking from 300 by 16 reaches 12 and then -4, so the blast is destroyed on the 19th
      // shrinking update.
      if (extent < 1) {
        destroy();
      }
    }
    
    return this;
  }
  
  
  public WorldObject drawObject(Graphics g) {
    if ( isVisible() ) {
     
      translateWorldToScreen();
  
      Color laserColor = Color.green;
      // Color brightens with length: green below 50, cyan to 99, yellow to 149, white from 150.
      if ( extent>=50 && extent<100 ) {
        laserColor = Color.cyan;
      }
      else if (extent>=100 && extent<150) {
        laserColor = Color.yellow;
      }
      else if ( extent >= 150 ) {
        laserColor = Color.white;
      }
      
      g.setColor(laserColor);
      // The beam extends from its origin in the direction of travel, rightward when dx_vel is
      // zero.
      if ( dx_vel >= 0 ) {
        g.drawLine( scrx, scry, (scrx+extent), scry);
      }
      else {
        g.drawLine( scrx, scry, (scrx-extent), scry);
      }
    }
    
    return this;
  }

  public WorldObject undrawObject(Graphics g) {
    return this;
  }
 
  
  public void destroy()
  {
      // Decrement the static instance counter.
      objCounter.decrement();
      
      // Perform the superclass's functionality.
      super.destroy();
  }

  
  
  private static class ObjectCounter {
    private int total;
    public synchronized void increment() { ++total; }
    public synchronized void decrement() { if (total>0)--total; }
    public synchronized int getCounter() { return total; }
  }
  
  
  /** Let's the collision engine know how big you really are */	 	 	
  public Rectangle getBounds(Rectangle rect) {
    // The box spans the same pixels drawObject draws, to the left of scrx when moving left, and is
    // as tall as the 3-pixel line.
    if ( dx_vel>=0 ) {
      rect.x = scrx;
      rect.y = scry;
      rect.width = extent;
      rect.height = 3;
    }
    else {
      rect.x = scrx - extent;
      rect.y = scry;
      rect.width = extent;
      rect.height = 3;      
    }
    return rect;
  }  
  
  public Color getRadarColor() { return Color.yellow; }
}
