package xenon.gamekit;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.image.ImageObserver;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
Provides some support functions associated with loading images etc.
*/
public class GraphicsUtils
   {
   /**
   This method will force the single image to be loaded completely
   before returning to the caller.
   <p>
   @param component the component <b>should</b> be the component upon which this
   image is to be drawn.
   @param image this is the image to be loaded.
   */

   public static void loadImageCompletely(Component component, Image image)
   {
   // A null image is skipped, so nothing is tracked.
   loadImageListCompletely(component, new Image[] {image});
   }

   /**
   @see #loadImageCompletely
   */

   public static void loadImageListCompletely(Component component, Image[] images)
   {
   MediaTracker tracker = new MediaTracker(component);

   int j;

   // only track the images which are not null.

   for(j=0;j<images.length;j++)
      {
      if(images[j] != null)
         {
         // All images share id 0, so waitForAll covers them together. An image that fails to load
         // also counts as done.
         tracker.addImage(images[j], 0/*id*/);
         }
      }
      
   try
      {
      tracker.waitForAll();
      }

   catch(InterruptedException ie)
      {
      // An interrupt ends the wait early, so images may still be partly loaded on return. The
      // interrupt is kept for the caller to see.
      ie.printStackTrace();
      Thread.currentThread().interrupt();
      }
   // must do cleanup here by releasing the tracked resources

   for(j=0;j<images.length;j++)
      {
      if(images[j] != null)
         {
         // Removing the images afterwards stops the tracker from keeping references to them.
         tracker.removeImage(images[j], 0/*id*/); 
         }
      }
   }

   /**
   Load an image relative to the class of refObject, first via 
   getResource() and otherwise via getResourceAsStream().
   Exits the program if the image can be found by neither.
   */

   public static Image getImageAsClassResourceOrExit(Object refObject, String imageFileName)
      {
      Image img = null;
      try 
         {
         URL url = refObject.getClass().getResource(imageFileName);
         // The stream path is used only when getResource finds no URL.
         if(url != null) 
            {
            img = Toolkit.getDefaultToolkit().getImage(url);
            } 
        else
            {
            InputStream is = refObject.getClass().getResourceAsStream(imageFileName);
            if(is != null) 
               {
               byte[] buffer = is.readAllBytes();
               is.close();
               img = Toolkit.getDefaultToolkit().createImage(buffer);
               }
            else
               {
               System.err.println("Image:" + imageFileName + 
                                  " not found via getResource or getResourceAsStream.");
               // A missing image ends the whole process with status 1. An IOException instead
               // prints and returns null.
               System.exit(1);
               }
            }
         }
      catch(IOException e) 
         {
         System.err.println("Unable to read image:" + imageFileName);
         e.printStackTrace();
         }
      return(img);
      }

   /**
   Try to get an Image resource relative to a class name.<br>
   Class is passed reference to the class as an {@link Object}.
   <p>
   This method will try to use, <code>refObject.getClass().getResourceAsStream()</code> 
   to retrieve the image in an InputStream which is compatible with App/Applet/.Jar
   deployment etc.
   <p>
   This version will return null and print an error message on the
   standard error stream if it fails.
   @param refObject this should be an instance of the class which is to be
   the class, (perhaps the 'Application' itself).<BR>
   The given class instance <b>must</b> not be null.
   @return the image, or null if it cannot be successfully loaded.
   */

   public static Image getImageAsClassResource(Object refObject, String imageFileName)
      {
      InputStream is = refObject.getClass().getResourceAsStream(imageFileName);
      Toolkit tk = Toolkit.getDefaultToolkit();
      // Unlike the method above, a missing resource returns null rather than exiting.
      if(is == null)
         {
         System.err.println("no such image filename:`" + imageFileName 
                            + "' on class:" + refObject.getClass().getName());
         return(null);
         }

       Image img = null;

       ByteArrayOutputStream out = new ByteArrayOutputStream();

      try 
         {
         byte[] buffer = new byte[8192];
         byte[] imageBytes = null;
         int num_bytes;

         // read returns -1 at end of stream. Until then the data is copied in 8192-byte chunks
         // into out.
         while((num_bytes=is.read(buffer)) > 0)
            {
            out.write(buffer, 0, num_bytes);
            }
         imageBytes = out.toByteArray();
         // Toolkit.createImage may decode lazily, so the image can still be loading on return;
         // loadImageCompletely waits for it.
         img = tk.createImage(imageBytes);

         }
      catch(IOException ioe) 
         {
         System.err.println("Whilst reading image name:`" 
                            + imageFileName + 
                            "' on class:" + refObject.getClass().getName() 
                            +"  I/O Exception:"
                            + ioe.getMessage());
         img = null;
         }
      finally
         {
         try { is.close(); } catch(IOException ioe) { }
         }

      return(img);
   }

   /**
   This method draws the image across the graphical area of the 
   component by repeatedly drawing the single image across the 
   component covering its entire graphical space.

   @param component the component upon which the image will be 
   drawn.
   @param g this is the the graphics object which MUST have been
   created (or returned) by the component as a 'GraphicsContext' 
   for the component being drawn upon.<BR>
   In other words g MUST be non-null.
   @param image this is the image to be drawn.
   */

   public static void drawWallpaper(Component component
                                    , Graphics g
                                    , Image image)
      {
      Dimension compsize = component.getSize();

      // Tile size is known only once the image has loaded, so loading is forced before width and
      // height are read.
      loadImageCompletely(component, image);

      int width  = image.getWidth(component);
      int height = image.getHeight(component);
      // An image that failed to load reports -1 for both, and gives no tiles.
      if(width <= 0 || height <= 0)
         {
         return;
         }

      // Tiles start at the top-left corner, and the last row and column are cut by the component
      // edge. A 64x64 image on 800x600 gives 13 columns (x 0 to 768) and 10 rows (y 0 to 576).
      for(int y=0;y<compsize.height;y+=height)
         {
         for(int x=0;x<compsize.width;x+=width)
            {
            g.drawImage(image, x, y, component);
            }
         }
      }

   /***********************************************************************

      String Support.

   ***********************************************************************/

   /**
   This static method will center-justify (horizontally - across the 
   clip bounds) the line of text passed to it based on the current font 
   metrics returned by the graphics object.
   @param g the grpahics context upon which the line will be
   drawn centered.
   @param s this is the line to be drawn across the screen.
   @param ypos this is the vertical position upon which the line
   will be drawn.
   */

   public static void drawCenteredString(Graphics g, String s, int ypos)
      {
      // g must carry a clip, since getClipBounds returns null without one.
      Rectangle clip = g.getClipBounds();
      FontMetrics fm = g.getFontMetrics();
      int lineWidth  = fm.stringWidth(s);
      // x is measured from 0 across the clip width, not from clip.x. With a clip 800 wide and text
      // 200 wide, x is 300. Text wider than the clip gives a negative x.
      int xpos = (clip.width-lineWidth)/2;

      g.drawString(s, xpos, ypos);
      }

   /**
   This method draws each string of the list horizontally centered,
   one line below the other, starting at the given y position.
   <p>
   @param g this must be the graphics context upon which the 
   string list will be drawn within.

   @param s this is the list of the strings that will be drawn one
   by one down the screen.  Null entries are skipped but still
   take up a line.

   @param ypos_start this is the y position of the first line.

   @return the y-position below the last line drawn.
   */

   public static int drawCenteredStringList(Graphics g, 
                                            String[] s, 
                                            int ypos_start)
      {
      FontMetrics fm  = g.getFontMetrics();
      // IT is important here to allow for a something a litte bigger
      // than just ascent and descent.
      int lineHeight  = fm.getAscent() + fm.getDescent() + 3;
      // The 3 extra pixels separate lines. With ascent 11 and descent 3 each line is 17 pixels.
      // Three lines from 100 are drawn at 100, 117 and 134, and 151 is returned.
      int ypos=ypos_start;

      for(int j=0;j<s.length;j++)
         {
         if(s[j] != null)
            {
            drawCenteredString(g, s[j], ypos);
            }
         ypos += lineHeight;
         }
      return(ypos);
      }

   /**
   This method performs exactly the same as the equivilent
   {@link #drawCenteredStringList(Graphics, String[], int)} except that
   the starting y position is chosen so that the string list is 
   vertically centered within the clip bounds of the graphics context.
   <p>
   @param g this must be the graphics context upon which the 
   string list will be drawn within.

   @param s this is the list of the strings that will be drawn one
   by one down the screen.  Null entries are skipped but still
   take up a line.

   @return the y-position below the last line drawn.
   */

   public static int drawCenteredStringList(Graphics g, String[] s)
      {
      Rectangle clip  = g.getClipBounds();
      FontMetrics fm  = g.getFontMetrics();
      // IT is important here to allow for a something a litte bigger
      // than just ascent and descent.
      int lineHeight  = fm.getAscent() + fm.getDescent() + 3;
      
      // This is the first baseline, so the baselines rather than the glyphs are centered. With a
      // clip height of 600 and three 17-pixel lines, the start is (600 - 51) / 2 = 274. More lines
      // than fit give a negative start.
      int ypos_start = (clip.height - (s.length*lineHeight))/2;

      return(drawCenteredStringList(g, s, ypos_start));
      }

   /**
   This method draws the image <b>(img)</b> and then the string
   xmargin pixels to the right of the image's left edge.
   <p> 
   It will return to the caller,<br>
   <code>
   ypos + lineHeight + 3
   </code>
   where lineHeight is the larger of the font height and the 
   image height + 3.
   <p>
   @param g the graphics context upon which the image + string
   will be drawn.<br>
   The top of the image is placed at ypos less the current font's ascent.
   <p>
   @param ypos the baseline y-position of the string.
   <p>
   @param xmargin this is the offset from xpos at which the string 
   will be drawn.
   */

   public static int drawImageAndString(ImageObserver observer, 
                                        Graphics g
                                        , Image img
                                        , String s
                                        , int xpos
                                        , int ypos
                                        , int xmargin)
      {
      // The image's top is placed at ypos minus the ascent, level with the top of the text.
      FontMetrics fm  = g.getFontMetrics();
      // IT is important here to allow for a something a litte bigger
      // than just ascent and descent thus addition of +3 etc below
      int lineHeight  = fm.getAscent() + fm.getDescent();

      // ensure max possible height of this area 
      // (string or image can dominate feel)

      lineHeight = Math.max(lineHeight, img.getHeight(observer)+3);

      // draw the image so that its top lines up with the top 
      // of the string.

      g.drawImage(img, xpos, ypos-fm.getAscent(), observer);

      // draw the string
      g.drawString(s, xpos+xmargin, ypos);

      // lineHeight is the larger of the font height and the image height plus 3. With ascent 11,
      // descent 3 and a 20-pixel image, that is max(14, 23) = 23, so ypos + 26 is returned. An
      // image whose height is not yet known reports -1, which leaves the font height to decide.
      return(ypos + lineHeight + 3);
      }

   /***********************************************************************
      Some static methods for back tracking to AWT components.
   ***********************************************************************/

   /**
   Locate the parent frame of a given component.<br>
   The traversal to the parent goes through each nested-level of the container.
   <p>
   @param comp the component to find the '<CODE>getParent</CODE>' of.<br>
   If this is <CODE>null</CODE> or the component is not 'nested' in
   anyway then no parent will be found.

   @return the parent frame, or null if there is none.
   */

   public static Frame getFrameOfComponent(Component comp)
      {
      Frame frame=null;

      // The walk starts at comp itself, so a Frame passed in is returned as is. A null or unnested
      // non-Frame gives null.
      for(;comp != null && !(comp instanceof Frame); comp = comp.getParent())
      ;

      if(comp != null && comp instanceof Frame)
         {
         frame = (Frame)comp;
         }
      else
         {
         frame = null;
         }
      return(frame);
      }

   /**
   This method shall extract from the given AWT component 
   the parent component of type Dialog if there is one present.<BR>
   Null will be returned if there is no parent Dialog.
   @param comp this is the component which will start the search.
   */

   public static Dialog getDialogOfComponent(Component comp)
      {
      Dialog dialog = null;

      // Same walk as getFrameOfComponent, stopping at the first Dialog.
      for(;comp != null && !(comp instanceof Dialog); comp = comp.getParent())
      ; 

      if(comp != null && comp instanceof Dialog)
      {
      dialog = (Dialog)comp;
   }
   else
   {
      dialog = null;
   }
   return(dialog);
   }

   /**
   This method shall extract from the given AWT component 
   the parent component of type window if there is one present.<BR>
   Null will be returned if there is no parent window.
   */

   public static Window getWindowOfComponent(Component comp)
   {
      Window window = null;

      // Frame and Dialog are both Windows, so this returns the nearest of either kind.
      for(;comp != null && !(comp instanceof Window); comp = comp.getParent())
      ; 

      if(comp != null && comp instanceof Window)
      {
      window = (Window)comp;
   }
   else
   {
      window = null;
   }
   return(window);
   }
   } // class GraphicsUtils
