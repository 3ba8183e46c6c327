/*
 * Expects drawing wallpaper from an image that cannot decode to return and leave the target
 * untouched.
 */
package xenon.gamekit;

import static org.junit.Assert.*;

import java.awt.Canvas;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class GraphicsUtilsTest {

    /**
     * A draw that waits forever on the image fails here instead of hanging.
     */
    @Test(timeout = 20000)
    public void wallpaperOfAnImageThatFailedToLoadDrawsNothing() {
        Canvas canvas = new Canvas();
        canvas.setSize(100, 100);
        Image broken = Toolkit.getDefaultToolkit().createImage(new byte[] { 1, 2, 3 });
        BufferedImage target = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
        GraphicsUtils.drawWallpaper(canvas, target.getGraphics(), broken);
        assertEquals(-1, broken.getWidth(canvas));
        // A new RGB image starts black, so black at the center means nothing was drawn.
        assertEquals(0, target.getRGB(50, 50) & 0xffffff);
    }
}
