/*
 * Paints a progress bar at its preferred size onto a larger gray image, and expects every black
 * text pixel and magenta or yellow bar pixel to fall inside that size.
 */
package xenon.gamekit;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class ProgressBarTest {

    @Test
    public void messageAndBarFitThePreferredSize() {
        ProgressBar pbar = new ProgressBar(0, 50, 100);
        pbar.setMessage("Load Internet Applet");
        pbar.setBackground(Color.white);
        Dimension size = pbar.getPreferredSize();
        pbar.setSize(size);
        BufferedImage image = new BufferedImage(size.width + 100, size.height + 100, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        g.setColor(Color.gray);
        // Gray shows any pixel painted past the bar's size.
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        pbar.paint(g);
        int text = 0, bar = 0;
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                int rgb = image.getRGB(x, y);
                boolean inside = x < size.width && y < size.height;
                if (rgb == Color.black.getRGB()) { assertTrue(inside); text++; }
                if (rgb == Color.magenta.getRGB() || rgb == Color.yellow.getRGB()) { assertTrue(inside); bar++; }
            }
        }
        assertTrue(text > 0 && bar > 0);
        // Three pixels in from the lower left gap, inside the bar, the test expects yellow.
        assertEquals(Color.yellow.getRGB(), image.getRGB(pbar.gapSize + 3, size.height - pbar.gapSize - 3));
    }
}
