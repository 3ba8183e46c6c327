/*
 * Declares a callback that draws an image onto a given AWT Graphics context.
 */
package xenon.gamekit;

import java.awt.Graphics;

public interface ImageRenderer {
    public void renderImage (Graphics g);
}
