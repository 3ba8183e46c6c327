/*
 * Draws the planet's surface as a red ridge line that scrolls with the view. update copies the
 * engine's view origin into wx and wy. drawObject then clears the whole screen and, if visible,
 * draws each segment between neighbouring peaks, shifted by that origin. Calling update before
 * drawObject in a frame keeps the ridge in step with the camera.
 */
package xenon.humanoid;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;

import xenon.gamekit.GameEngine;
import xenon.gamekit.WorldObject;

public class Planetscape extends WorldObject {

  public static int WORLD_WIDTH= 4800;
  public static int WORLD_HEIGHT= 280;

  /**
   * Peaks run in ascending x across the world, and y is the height above the bottom of the screen.
   * The first point (x 0) and the last point (x 4800) both have y 20, so the outline joins where
   * the world wraps.
   */
  protected static Point [] peaks= new Point [] {
    new Point(  0,20), new Point( 20,40), new Point( 40,20), new Point( 60,20), new Point(140,40), new Point(180,20),
    new Point(220,20), new Point(260,60), new Point(280,42), new Point(340,65), new Point(400,20), new Point(460,22),
    new Point(500,73), new Point(530,61), new Point(580,20), new Point(600,20), new Point(640,30), new Point(680,60),
    new Point(690,80), new Point(710,80), new Point(720,60), new Point(745,40), new Point(800,20), new Point(840,20),
    new Point(880,51), new Point(920,24), new Point(940,20), new Point(970,53), new Point(1000,23),new Point(1040,20),
    new Point(1080,38),new Point(1120,51),new Point(1160,43),new Point(1200,20),new Point(1300,10), new Point(1360,11),
    new Point(1400,32),new Point(1440,10),new Point(1500,10), new Point(1520,33),new Point(1560,21),new Point(1580,10),
    new Point(1620,11),new Point(1720,33),new Point(1800,11), new Point(1860,42),new Point(1900,21),new Point(1980,45),
    new Point(2030,10),new Point(2140,21),new Point(2200,39), new Point(2240,41),new Point(2280,20),new Point(2340,20),
    new Point(2360,40),new Point(2380,20),new Point(2400,20), new Point(2450,15),new Point(2490,28),new Point(2510,35),
    new Point(2550,12),new Point(2600,20),new Point(2650,18), new Point(2680,31),new Point(2720,48),new Point(2775,35),
    new Point(2800,20),new Point(2840,15),new Point(2900,39), new Point(2950,20),new Point(3000,10),new Point(3050,13),
    new Point(3100,10),new Point(3200,20),new Point(3240,30), new Point(3300,50),new Point(3360,20),new Point(3440,15),
    new Point(3500,22),new Point(3555,49),new Point(3600,20), new Point(3660,50),new Point(3720,20),new Point(3800,31),
    new Point(3840,42),new Point(3900,20),new Point(3980,20), new Point(4040,20),new Point(4120,30),new Point(4200,40),
    new Point(4240,60),new Point(4300,80),new Point(4340,45), new Point(4400,21),new Point(4480,38),new Point(4520,44),
    new Point(4600,12),new Point(4660,20),new Point(4680,20), new Point(4700,40),new Point(4720,20),new Point(4740,20),
    new Point(4760,50),new Point(4780,20),new Point(4800,20)};

  public Planetscape(GameEngine gameEngine) {
    super(gameEngine);
  } //-----------------------------------------------------------------------

  /**
   * Only the view origin is stored; the ridge has no motion of its own.
   */
  public WorldObject update() {
    wx= gameEngine.world_xpos;
    wy= gameEngine.world_ypos;
    return this;
  } //-----------------------------------------------------------------------

  public WorldObject drawObject(Graphics g) {
    int screen_width= gameEngine.screen_width;
    int screen_height= gameEngine.screen_height;
    // Segments are kept within half a screen on either side; for a screen_width of 640 that is the
    // range -320 to 960.
    int xlower= -screen_width/2;
    int xupper= 3*screen_width/2;
    int world_width= gameEngine.world_width;

    // clear screen
    g.setColor(component.getBackground());
    g.fillRect(0,0,screen_width,screen_height);
    // The clear above runs even when the object is hidden, so the background is always wiped.
    if (!isVisible()) return this;

    g.setColor(Color.red);
    for (int k=0; k < peaks.length-1; k++) {
      int x1= peaks[k].x - wx;
      // Screen y grows downward, so heights are flipped: with screen_height 280, a peak of 80 is
      // drawn at row 200.
      int y1= screen_height - peaks[k].y;
      int x2= peaks[k+1].x - wx;
      int y2= screen_height - peaks[k+1].y;
      // Near the world's end, peaks from its start are moved one world width ahead so the ridge
      // keeps going: with world_width 4800, screen_width 640 and wx 4500, the peak at x 0 lands at
      // 300.
      if ((wx > world_width-screen_width) && (peaks[k].x < screen_width)) {
        x1+= world_width;
        x2+= world_width;
      }
      if ((x1 >= xlower) && (x2 <= xupper)) {
        g.drawLine(x1,y1, x2,y2);
        // Two more lines, each one pixel higher, make the ridge three pixels thick.
        g.drawLine(x1,y1-1, x2,y2-1);
        g.drawLine(x1,y1-2, x2,y2-2);
      }
    }
    return this;
  } //-----------------------------------------------------------------------

  public WorldObject undrawObject(Graphics g) {
    // drawObject clears the full screen every frame, so nothing needs erasing here.
    return this; //nothing to do
  } //-----------------------------------------------------------------------

} //end of class ------------------------------------------------------------
