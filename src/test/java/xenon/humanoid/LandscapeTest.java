/*
 * Starts the standalone landscape viewer through main, finds its frame among the showing ones and
 * feeds key events straight to the Landscape component, polling its fields until the animation
 * reacts.
 */
package xenon.humanoid;

import static org.junit.Assert.*;

import java.awt.Frame;
import java.awt.event.KeyEvent;

import org.junit.Test;

public class LandscapeTest {

    private static void press(Landscape landscape, int keycode, char keychar) {
        landscape.keyPressed(new KeyEvent(landscape, KeyEvent.KEY_PRESSED, 0L, 0, keycode, keychar));
    }

    private static KeyEvent shifted(Landscape landscape, int id, int keycode) {
        return new KeyEvent(landscape, id, 0L, KeyEvent.SHIFT_MASK, keycode, KeyEvent.CHAR_UNDEFINED);
    }

    @Test(timeout = 20000)
    public void viewerTakesTheKeysAndTheShipClimbsAndTurns() throws Exception {
        // The frame is taken as the showing one whose first child is a Landscape.
        Landscape.main(new String[0]);
        Frame[] frames = Frame.getFrames();
        Frame frame = null;
        for (int j = 0; j < frames.length; j++) {
            if (frames[j].isShowing() && frames[j].getComponent(0) instanceof Landscape) frame = frames[j];
        }
        Landscape landscape = (Landscape) frame.getComponent(0);
        while (!landscape.isFocusOwner()) Thread.sleep(20);
        // A must raise sy while the ship keeps facing right, and Space must turn it to face left.
        int sy = landscape.sy;
        press(landscape, KeyEvent.VK_A, 'a');
        while (landscape.sy <= sy) Thread.sleep(20);
        assertEquals(Landscape.STARSHIP_RIGHT_DIRECTION, landscape.direction);
        press(landscape, KeyEvent.VK_SPACE, ' ');
        while (landscape.direction != Landscape.STARSHIP_LEFT_DIRECTION) Thread.sleep(20);
        // thrust stays on while shift is held and another key comes up
        landscape.keyPressed(shifted(landscape, KeyEvent.KEY_PRESSED, KeyEvent.VK_SHIFT));
        landscape.keyPressed(shifted(landscape, KeyEvent.KEY_PRESSED, KeyEvent.VK_ENTER));
        landscape.keyReleased(shifted(landscape, KeyEvent.KEY_RELEASED, KeyEvent.VK_ENTER));
        // Releasing Enter with the shift mask set must leave thrust on; only the Shift release
        // without the mask clears it.
        assertTrue(landscape.thrust_key_pressed);
        landscape.keyReleased(new KeyEvent(landscape, KeyEvent.KEY_RELEASED, 0L, 0, KeyEvent.VK_SHIFT, KeyEvent.CHAR_UNDEFINED));
        assertFalse(landscape.thrust_key_pressed);
        frame.dispose();
    }
}
