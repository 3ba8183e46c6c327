package xenon.humanoid;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Canvas that runs its own animation thread, reads the keyboard and draws a landscape that wraps
 * around every WORLD_WIDTH pixels, plus the starship.
 */
public class Landscape extends Canvas  implements Runnable, KeyListener {

  // WORLD CONSTANTS
  public static int WORLD_WIDTH    = 2400;
  public static int WORLD_HEIGHT   = 280;
  public static int MAXIMUM_VELOCITY = 16;

  // Starship direction constants
  public static int STARSHIP_LEFT_DIRECTION  = 0;
  public static int STARSHIP_RIGHT_DIRECTION = 1;

  // World data
  public static Point[] peaks = { 
    new Point(  0, 20), new Point( 20, 40), new Point( 40, 20),
    new Point( 60, 20),

    new Point(140, 40),
    new Point(180, 20), new Point(220, 20), new Point(260, 60),
    new Point(280, 42), new Point(340, 65), new Point(400, 20),
    new Point(460, 22), new Point(500, 73), new Point(530, 61),
    new Point(580, 20), new Point(600, 20), new Point(640, 30),
    new Point(680, 60), new Point(690, 80), new Point(710, 80),
    new Point(720, 60), new Point(745, 40), new Point(800, 20),
    new Point(840, 20), new Point(880, 51), new Point(920, 24),
    new Point(940, 20), new Point(970, 53), 
    new Point(1000, 23),
    new Point(1040, 20), new Point(1080, 38), new Point(1120, 51),
    new Point(1160, 43), new Point(1200, 20), 
    new Point(1200, 20), 
    new Point(1300, 10), new Point(1360, 11), new Point(1400, 32),
    new Point(1440, 10), new Point(1500, 10), new Point(1520, 33),
    new Point(1560, 21), new Point(1580, 10), new Point(1620, 11),
    new Point(1720, 33), new Point(1800, 11), new Point(1860, 42),
    new Point(1900, 21), new Point(1980, 45), new Point(2030, 10),
    new Point(2140, 21), new Point(2200, 39), new Point(2240, 41),
    new Point(2280, 20), new Point(2340, 20), new Point(2360, 40),
    new Point(2380, 20), new Point(2400, 20) 
  };
        
  // Rendering data.
	int world_width,       // How many pixels the world is.
	    world_height,      // Same in y direction
	    screen_width,      // How many pixels the screen is.
	    screen_height;     // Same in y direction.

  /**
   * Kept in [0, WORLD_WIDTH) by the modulo in run; it is the world x drawn at the left screen
   * edge.
   */
  int wx;                    // Where in the x axis the world
                             // is displaced.
  int wy;                    // The world y displacement

  /**
   * Kept in [0, WORLD_WIDTH) by the modulo in run, so the ship wraps from one end of the world to
   * the other.
   */
  int sx;                    // The x position of our starship
  /**
   * Measured upward from the bottom of the screen; paint draws it at screen_height - sy.
   */
  int sy;                    // The y position of our starship
	int sx_vel,                // The x velocity of our starship
      sy_vel;                // The y velocity of our starship
	int sx_acc,                // x-axis acceleration
      sy_acc;                // y-axis acceleration
	
  int direction;             // Which direction is the
                             // starship headed.

  // Keypress-detecting booleans.
	boolean up_key_pressed;
  boolean down_key_pressed;
  boolean thrust_key_pressed;
  boolean fire_key_pressed;
  boolean cod_key_pressed;
  boolean hyperspace_key_pressed;

  // Sprites we use
	Image starship_left_image;
  Image starship_right_image;
  
  // Viewport offscreen stuff
	Image offScreenImage;
	Graphics offScreenGC;
  /**
   * Starts true so the first update builds the offscreen buffer.
   */
  boolean needDoubleBufferReshape = true;

  /** Constructor
   */
  public Landscape(int screen_width, int screen_height) {

    this.screen_width = screen_width;
    this.screen_height = screen_height;

    // Set world constants.
    this.world_width = WORLD_WIDTH;
    // The world is exactly one screen tall, so there is no vertical scrolling.
    this.world_height = screen_height;

    // Set world origin
		wx = 0;
    wy = 0;
    
    // Set spaceship origin
		sx = 48;
    sy = screen_height/2;

    // Initialize velocity members.
		sx_vel = 0;
    sy_vel = 0;

    // Initialize acceleration members.
    sx_acc = 0;
    sy_acc = 0;

    // Initialize the direction member.
    direction = STARSHIP_RIGHT_DIRECTION;

    // Set the size of this canvas so it can be
    //  run inside a frame as well.
		setSize(screen_width,screen_height);
	
    // We must always be ready to listen for keys.
		addKeyListener(this);

    // Set the background to be black for space.
		setBackground(Color.black);

    // Load my images
    loadImages();

    // Now start our animated thread
    new Thread(this).start();
  }

  /**
   * Blocks the constructor until both sprites finish loading or fail; an interrupt just ends the
   * wait early.
   */
  public void loadImages() {
    // Load the starship images
		starship_left_image = Toolkit.getDefaultToolkit().getImage(
                                 getClass().getResource("images/starship-left.gif"));
    starship_right_image = Toolkit.getDefaultToolkit().getImage(
                                 getClass().getResource("images/starship-right.gif"));
    
    // Wait for the sprites to load unless there was an error.
    int track_id = 0;
    // Both images share one tracker id, so waitForAll covers the pair.
    MediaTracker mt = new MediaTracker(this);
    mt.addImage(starship_left_image,track_id);
    mt.addImage(starship_right_image,track_id);
		try {
			mt.waitForAll();
		}
		catch (InterruptedException ike) {}
		             mt.removeImage(starship_left_image,track_id);
                 mt.removeImage(starship_right_image,track_id);
  }

	/**
	 * Holds the lock on this, the same lock used for the buffer rebuild in update and for the key
	 * handlers.
	 */
	public synchronized void paint(Graphics g) {
    // Renders the landscape in red and the starship
    // from the current viewport.

		// Get the width and height
		int sw = getSize().width;
		int sh = getSize().height;

		g.setColor(getBackground());
		g.fillRect(0,0,sw,sh);

    g.setColor(Color.red);

    // Draws one segment between each pair of neighbouring peaks, so n peaks give n-1 segments.
    for (int k=0; k<(peaks.length-1); ++k) {

      int x1 = peaks[k].x-wx;
      // Peak heights count up from the bottom; with screen_height 320 a peak at y 20 lands on row
      // 300.
      int y1 = screen_height - peaks[k].y;
      int x2 = peaks[k+1].x-wx;
      int y2 = screen_height - peaks[k+1].y;

      // If the starship is in the leader edge of the screen,
      // we have to compensate by rendering the one end of the
      // landscape on the other side of the screen buffer..
      if ( wx>(WORLD_WIDTH-screen_width) 
        && peaks[k].x < screen_width ) {
        // When the view runs past the world's end, the start of the world is drawn again on the
        // right. With WORLD_WIDTH 2400, screen_width 600 and wx 2000, a peak at x 100 moves from
        // -1900 to 500.
        x1 += WORLD_WIDTH;
        x2 += WORLD_WIDTH;
      }
        
      g.drawLine(x1,y1,x2,y2);
    }

    int xpos = sx-wx;
    // The ship has wrapped past zero while the view has not. With sx 10 and wx 2350, xpos becomes
    // (10+2400-2350)%2400 = 60.
    if ( sx < wx) {
        xpos = ( (sx + WORLD_WIDTH) - wx ) % WORLD_WIDTH;
    }

    // Diagnostic output only; drawing goes on regardless.
    if ( xpos<0 || sx>WORLD_WIDTH ) {
      System.out.print("ERROR ");
      System.out.print("sx:" + sx + ",sy:" + sy + ")  ");
      System.out.print("wx:" + wx + ",wy:" + wy + ")  ");
      System.out.println("xpos:" + xpos);
    }
    
    if (direction==STARSHIP_RIGHT_DIRECTION) 
  		g.drawImage(starship_right_image,
                  xpos,
                  screen_height-sy,
                  this);
    else 
      g.drawImage(starship_left_image,
                  xpos,
                  screen_height-sy,
                  this); 
	}
  
	/**
	 * Overrides the default update so the screen is not cleared before painting; every frame is
	 * drawn offscreen and copied in one step.
	 */
	public void update(Graphics g) {
		if ((offScreenImage == null) || (needDoubleBufferReshape == true)) {
			synchronized (this) {
				// The buffer matches the canvas size at the time it is built.
				offScreenImage = createImage(getSize().width,getSize().height);
				offScreenGC = offScreenImage.getGraphics();
        needDoubleBufferReshape = false;
			}
		}
		
    // Do all the drawing work into the offscreen buffer first.
		paint(offScreenGC);
		
    // Then copy the offscreen image to the screen
		g.drawImage(offScreenImage,0,0,this);
	}

  /** Execution Entry Point for threads.
   */
  public void run() {

    // Each pass of the loop is one tick of about 41 ms. counter drives the velocity decay and
    // cod_counter is the cooldown between direction reversals.
    int counter = 0;
    int cod_counter = 0;

    // The viewport region will always be
    // between 0 and (world_width-screensize.x)
    int displacement = 64;

    boolean disable_thrust = false;

    // Never exits; the thread runs for as long as the program does.
    for(;;) {

      ++counter;
      if ( cod_counter > 0 ) {
        --cod_counter;
      }

      // Make the starship's velocity decay.
      if (counter % 4 == 0) {
        // Speed moves one step toward zero every 4th tick, so a speed of 16 takes 64 ticks, about
        // 2.6 s, to die out.
        if (sx_vel > 0) --sx_vel;
        else if (sx_vel < 0) ++sx_vel;
      }

      // Recalculate the viewport.
      if (direction == STARSHIP_RIGHT_DIRECTION 
          && displacement > 64 ) {
        // displacement is the ship's distance from the left edge of the view. It slides 16 per
        // tick between 64 and screen_width-96 so there is more room ahead of the ship. The check
        // comes before the step, so with a 600-pixel screen it stops at 512, not 504.
        displacement -= MAXIMUM_VELOCITY;
      }
      else if (direction == STARSHIP_LEFT_DIRECTION 
          && displacement < (screen_width-96) ) {
        displacement += MAXIMUM_VELOCITY;
      }

      // Move the starship vertically
      if (down_key_pressed && sy>4 ) {
        // Each tick moves 4 pixels. The bound is checked before the step, so with screen_height
        // 320 and a start of 160, sy stays between 4 and 320.
        sy -= 4;
      }
      else if ( up_key_pressed && sy < (screen_height-2) ) {
        sy += 4;
      }

      // The 10-tick cooldown keeps a held space bar from flipping the ship on every tick. Each
      // flip also pushes the speed 6 toward the new heading.
      if ( cod_key_pressed && cod_counter==0 ) {

        // Reverse the starship's direction
        cod_counter = 10;

        if (direction==STARSHIP_RIGHT_DIRECTION) {
            sx_vel -= 6;
            direction = STARSHIP_LEFT_DIRECTION;
         }
        else {
            sx_vel += 6;
            direction = STARSHIP_RIGHT_DIRECTION;
        }
      }
      
      // Adds 2 per tick while under the cap. The check comes before the add, so an odd speed can
      // end one past it, e.g. 15 becomes 17.
      if ( thrust_key_pressed ) {
            if (direction==STARSHIP_RIGHT_DIRECTION) {
                // Check right velocity
                if (sx_vel<MAXIMUM_VELOCITY) {
                    // Add the right velocity increment
                    sx_acc = 2;
                    sx_vel += 2;
                }
            }
            else {
                // Check left velocity
                if (sx_vel>-MAXIMUM_VELOCITY) {
                    // Add the left velocity decrement
                    sx_acc = -2;
                    sx_vel -= 2;
                }
            }
        }
      
      // Change the starship's position based on velocity.
      sx = (sx + sx_vel + WORLD_WIDTH) % WORLD_WIDTH;

      // Change the world's position based on the starship.
      wx = (sx - displacement + WORLD_WIDTH) % WORLD_WIDTH;

      // Repaint our view
      repaint(42,0,0,screen_width,screen_height);
      
      // About 24 ticks per second; an interrupt only cuts one sleep short.
      try { Thread.sleep(41); } 
      catch (InterruptedException e) { }
    }
  }

  /** Key API -------------------------------------------------------
   */
  synchronized public void keyTyped(KeyEvent ke) {
  }

  /**
   * Prints every key event to standard output.
   */
  public void report( String msg, KeyEvent ke ) {
      // Print out key code info.
      int keyCode  = ke.getKeyCode();
      char keyChar = ke.getKeyChar();
      String mods = KeyEvent.getKeyModifiersText(ke.getModifiers());
      String txt  = KeyEvent.getKeyText(keyCode);
        
      System.out.println( msg );
      if ( keyCode != -1 ) {
          System.out.println( "code:  " + keyCode );
      }
      
      if ( keyCode != KeyEvent.VK_UNDEFINED ) {
          System.out.println( "char:  " + keyChar  );
      }

      System.out.println( "Modif: " + mods );
      System.out.println( "Text:  " + txt  );
      if (ke.isActionKey()) {
          System.out.println("ACTION");
      }
      System.out.println("----------");
  }

  /**
   * The character and key-code checks are separate chains, so one event can set flags in both.
   * Lower-case a/z move without thrust; upper-case adds thrust.
   */
  synchronized public void keyPressed(KeyEvent ke) {      
      report( "KEY_PRESSED", ke );
      int keycode   = ke.getKeyCode();
      int mods      = ke.getModifiers();
      char keychar  = ke.getKeyChar();
      if ( keychar == 'a' ) {
          up_key_pressed     = true;
          thrust_key_pressed = false;
      }
      else if  (keychar ==  'z' )  {
          down_key_pressed     = true;
          thrust_key_pressed   = false;
      }
      else if ( keychar=='A' ) {
          up_key_pressed     = true;
          thrust_key_pressed = true;
      }
      else if ( keychar=='Z' ) {
          down_key_pressed     = true;
          thrust_key_pressed   = true;
      }
      if ( keycode == KeyEvent.VK_SHIFT ) {
          thrust_key_pressed = true;
      }
      else if ( keycode == KeyEvent.VK_ENTER ) {
          fire_key_pressed = true;
      }
      else if ( keycode == KeyEvent.VK_SPACE ) {
          cod_key_pressed  = true;
      }
      else if ( keycode == KeyEvent.VK_H ) {
          hyperspace_key_pressed = true;
      }
      // Any key pressed while shift is held also turns on thrust.
      if ( (mods&KeyEvent.SHIFT_MASK)!=0 ) {
          thrust_key_pressed = true;
      }
  }

  synchronized public void keyReleased(KeyEvent ke) {
      // Print out key code info.
      report( "KEY_RELEASED", ke );
      int keycode   = ke.getKeyCode();
      int mods      = ke.getModifiers();
      char keychar  = ke.getKeyChar();
      
      if ( keychar == 'a' ) {
          up_key_pressed     = false;
          thrust_key_pressed = false;
      }
      else if ( keychar == 'z'  ) {
          down_key_pressed     = false;
          thrust_key_pressed   = false;
      }
      else if ( keychar=='A' ) {
          up_key_pressed     = false;
          thrust_key_pressed = true;
      }
      else if ( keychar=='Z' ) {
          down_key_pressed     = false;
          thrust_key_pressed   = true;
      }
      if ( keycode == KeyEvent.VK_SHIFT ) {
          thrust_key_pressed = false;
      }
      else if ( keycode == KeyEvent.VK_ENTER ) {
          fire_key_pressed   = false;
      }
      else if ( keycode == KeyEvent.VK_SPACE ) {
          cod_key_pressed  = false;
      }
      else if ( keycode == KeyEvent.VK_H ) {
          hyperspace_key_pressed = false;
      }
      
      // Runs after every other branch, so thrust is cleared unless the key code is 111 or shift is
      // still held.
      if ( keycode != 111 && (mods&KeyEvent.SHIFT_MASK)==0 ) {
          thrust_key_pressed = false;
      }
  }

  // Receive image updates...
  synchronized public boolean imageUpdate(Image img, int infoflags, int x, 
                                          int y, int width, int height) {
		// Repaints once a full frame or the whole image has arrived. Returning true keeps further
		// updates coming.
		if ( (infoflags & (FRAMEBITS|ALLBITS)) != 0) {
			repaint();
		}
    return true;
  }

  /**
   * Opens the landscape by itself in a 600x320 frame; closing the frame ends the program.
   */
  public static void main(String[] args) { 
    Frame frame = new Frame();
    frame.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent we) { System.exit(0); }
    });
    Landscape landscape = new Landscape(600,320);
    frame.add(landscape);
    frame.pack();
    frame.show();
    // The canvas is its own key listener, so it takes the keyboard focus.
    landscape.requestFocus();
  }
  
}
