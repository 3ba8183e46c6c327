/*
 * An AWT panel that shows a one-line message above a horizontal bar, filled in proportion to value
 * within minimum..maximum. recomputeSize measures the text in textFont and stores the text
 * baseline, the bar's top-left corner and the preferred size in fields. paint reads those fields
 * as they were last computed. The value, range and message setters only repaint, and
 * getPreferredSize recomputes the layout each time it is called. main runs a short animated demo.
 */
package xenon.gamekit;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.Toolkit;

public class ProgressBar extends Panel {
       /**
        * value may lie outside minimum..maximum. paintProgressBar clamps a copy of it when drawing
        * and leaves the stored value as set.
        */
       protected int minimum;
       protected int value;
       protected int maximum;
       
       protected String msg = "****";
       protected Font textFont;
       protected Color textColor;
       protected int gapSize;
       /**
        * Set by recomputeSize: text_width and text_height size the text area, ytext is the text
        * baseline, and xbar, ybar give the bar's top-left corner.
        */
       protected int text_width;
       protected int text_height;
       protected int ytext;
       protected int xbar;
       protected int ybar;

       protected Dimension preferredSize;

       public ProgressBar (int min, int val, int max) {
           minimum = min;
           value   = val;
           maximum = max;
           gapSize = 2;
           textFont = new Font ("Dialog", Font.PLAIN, 12);
           textColor = Color.black;
           preferredSize = new Dimension();
           // Fills the layout fields at once so the panel has a preferred size before it is first
           // shown.
           recomputeSize();
       }

       public synchronized void setValue (int v) {
           int oldvalue = value;
           value = v;
           // Repaints only on a real change, so setting the same value again costs nothing.
           if (value != oldvalue) repaint();
       }
       
       public synchronized int getValue () {
           return value;
       }

       public synchronized void setMinimum (int m) {
           int oldvalue = minimum;
           minimum = m;
           if (minimum != oldvalue) repaint();
       }
       
       public synchronized int getMinimum () {
           return minimum;
       }

       public synchronized void setMaximum (int m) {
           int oldvalue = maximum;
           maximum = m;
           if (maximum != oldvalue) repaint();
       }
       
       public synchronized int getMaximum () {
           return maximum;
       }

       public void setGapSize (int g) {
           int oldvalue = gapSize;
           gapSize = g;
           // The gap shifts every layout field, so the layout is recomputed at once.
           if (gapSize != oldvalue) 
               recomputeSize();
       }

       public int getGapSize () {
           return gapSize;
       }

       public void setTextFont (Font f) {
           textFont = f;
           repaint();
       }

       public Font getTextFont () {
           return textFont;
       }

       public void setTextColor (Color c) {
           textColor = c;
           repaint();
       }

       public Color getTextColor () {
           return textColor;
       }

       public synchronized void setMessage (String m) {
           msg = m;
           repaint();
       }

       public synchronized String getMessage () {
           return msg;
       }

       public Dimension getPreferredSize () { 
           recomputeSize();
           return new Dimension (preferredSize); 
       }

       protected void recomputeSize () {
           Toolkit toolkit = getToolkit();
           FontMetrics fm = toolkit.getFontMetrics (textFont);
           int pref_width;
           int pref_height;

           text_width = fm.stringWidth (msg);
           // The extra 24 pixels leave room below the text inside the text area.
           text_height= (fm.getMaxAscent() + fm.getMaxDescent()) + 24;

           // paint draws the text 24 pixels in from the gap.
           pref_width = Math.max (text_width + 24, 100) + 2 * gapSize;
           // Worked example with gapSize 2, ascent 12 and descent 3: text_height is 39, and this
           // gives 43.
           pref_height= text_height + 2 * gapSize;

           ytext      = gapSize + fm.getMaxAscent();
           xbar       = gapSize;
           // The bar starts right under the text area, at y 43 in the example, and the preferred
           // height grows by 32 for the bar plus one more gap, to 77.
           ybar       = pref_height;
           pref_height += 32 + gapSize;

           preferredSize.width = pref_width;
           preferredSize.height = pref_height;
       }

       public void paint (Graphics g) {
           // Uses the current size, not the preferred one, so the bar stretches to whatever area
           // the layout gives the panel.
           Dimension currSize = getSize();

           // clear the drawing area
           g.setColor (getBackground());
           g.fillRect (0, 0, currSize.width, currSize.height);

           // draw the message string in text color.
           g.setFont (textFont);
           g.setColor (textColor);
           // The message is drawn 24 pixels right of the gap, on the baseline fixed by
           // recomputeSize.
           g.drawString (getMessage(), gapSize + 24, ytext);

           // draw the progress bar.
           paintProgressBar (g, xbar, ybar, currSize.width - 2 * gapSize, currSize.height - ybar - gapSize);
       }

       protected void paintProgressBar (Graphics g, int xp, int yp, int width, int height) {
           // draw the bar background
           g.setColor (Color.magenta);
           // The fill drawn below is inset 2 pixels from every edge of this background.
           g.fillRect (xp, yp, width, height);

           // draw progress status
           int xwidth; 
           synchronized (this) {
                // Reading value, minimum and maximum under the lock gives one consistent snapshot
                // even if a setter runs on another thread.
                int val = value;
                if (val < minimum) val = minimum;
                else if (val > maximum) val = maximum;
                // Example: width 200, range 0..100 and value 25 give 196 * 25 / 100 = 49 pixels. A
                // value of 150 is clamped to 100 and fills all 196.
                xwidth = (int) ((width - 4) * ((double) val - minimum) / 
                                 (maximum - minimum));
           }
           // The test uses the stored value, not the clamped copy, so nothing is filled unless
           // value is above zero.
           if (value > 0) {
               g.setColor(Color.yellow);
               g.fillRect (xp + 2, yp + 2, xwidth, height - 4);
           }
       }

       public static void main (String[] args) {
           Frame  frame = new Frame ("Progress Bar Test");
           ProgressBar pbar = new ProgressBar (0, 0, 100);

           int n = 0, v = 0;

           pbar.setMessage ("Load Internet Applet");
           frame.add (pbar);
           frame.pack();
           frame.setVisible (true);

           // Ten passes from 0 to 100 in steps of 10, 333 ms apart, make 110 updates and about 37
           // seconds before the program exits.
           for (n = 0; n < 10; n++) {
                for (v = 0; v <= 100; v+= 10) {
                     pbar.setValue (v);
                     try { Thread.sleep (333); }catch (InterruptedException e) {}
                }
           }
           System.exit (0);
      }
}
