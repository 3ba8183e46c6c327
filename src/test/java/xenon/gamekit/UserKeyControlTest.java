/*
 * Drives the key dialog by calling its buttons' listeners directly, without showing it, and checks
 * cancel, OK, reset and duplicate keys, then the checks on key tuples.
 */
package xenon.gamekit;

import static org.junit.Assert.*;

import java.awt.Button;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import org.junit.Test;

public class UserKeyControlTest {

    /**
     * Fresh tuples on each call, since the dialog changes the tuples it is given.
     */
    private static UserKeyTuple[] keys() {
        return new UserKeyTuple[] {
            new UserKeyTuple("Move Left", KeyEvent.VK_A),
            new UserKeyTuple("Move Right", KeyEvent.VK_S),
            new UserKeyTuple("Fire Missile", KeyEvent.VK_ENTER)
        };
    }

    /**
     * Delivers a key press to every key listener of the button at index, as typing on that focused
     * button would.
     */
    private static void press(UserKeyControlDialog dialog, int index, int keycode) {
        Button button = dialog.keyControl.keyButtons[index];
        KeyEvent ke = new KeyEvent(button, KeyEvent.KEY_PRESSED, 0L, 0, keycode, KeyEvent.CHAR_UNDEFINED);
        KeyListener[] listeners = button.getKeyListeners();
        for (int q = 0; q < listeners.length; q++) listeners[q].keyPressed(ke);
    }

    /**
     * Fires every action listener, standing in for a mouse click.
     */
    private static void click(Button button) {
        ActionListener[] listeners = button.getActionListeners();
        for (int q = 0; q < listeners.length; q++)
            listeners[q].actionPerformed(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, button.getLabel()));
    }

    private static String shown(UserKeyControlDialog dialog, int index) {
        return dialog.keyControl.keyButtons[index].getLabel().trim();
    }

    @Test
    public void dialogOkCancelResetAndDuplicates() {
        Frame frame = new Frame();
        UserKeyTuple[] keys = keys();
        UserKeyControlDialog dialog = new UserKeyControlDialog(frame, "keys", keys);

        // Q on the second button is expected to be refused while the first holds it, so S stays.
        press(dialog, 0, KeyEvent.VK_Q);
        press(dialog, 1, KeyEvent.VK_Q);          // already taken
        // A press changes the tuple at once, before OK.
        assertEquals(KeyEvent.VK_Q, keys[0].keyCode);
        assertEquals(KeyEvent.VK_S, keys[1].keyCode);
        // Cancel is expected to put back A, both in the tuple and on the button.
        click(dialog.bt_cancel);
        assertEquals(UserKeyControlDialog.CANCEL_BUTTON, dialog.getResponse());
        assertEquals(KeyEvent.VK_A, keys[0].keyCode);
        assertEquals("A", shown(dialog, 0));

        press(dialog, 0, KeyEvent.VK_Q);
        click(dialog.bt_ok);
        assertEquals(UserKeyControlDialog.OK_BUTTON, dialog.getResponse());
        // After OK, Q is what cancel returns to, not A.
        press(dialog, 0, KeyEvent.VK_W);
        click(dialog.bt_cancel);
        assertEquals(KeyEvent.VK_Q, keys[0].keyCode);
        assertEquals("Q", shown(dialog, 0));

        // A is free once the first tuple holds Q, and S is free once the second moved off it.
        press(dialog, 1, KeyEvent.VK_A);
        press(dialog, 0, KeyEvent.VK_S);          // the two keys swapped
        // Reset is expected to restore A and S, not the Q that OK accepted.
        click(dialog.bt_reset);
        assertEquals(KeyEvent.VK_A, keys[0].keyCode);
        assertEquals("A", shown(dialog, 0));
        assertEquals(KeyEvent.VK_S, keys[1].keyCode);
        assertEquals("S", shown(dialog, 1));

        UserKeyTuple[] shared = keys();
        // With the extra true argument, a key another tuple holds is expected to be accepted.
        UserKeyControlDialog lenient = new UserKeyControlDialog(frame, "keys", shared, true);
        press(lenient, 1, KeyEvent.VK_A);
        assertEquals(KeyEvent.VK_A, shared[1].keyCode);
        dialog.dispose(); lenient.dispose(); frame.dispose();
    }

    @Test
    public void everyTupleIsChecked() {
        UserKeyTuple good = new UserKeyTuple("Fire", KeyEvent.VK_ENTER);
        try {
            // A null description in last place must still be caught, so every tuple is checked.
            new DefaultUserKeyControl(new UserKeyTuple[] { good, new UserKeyTuple(null, KeyEvent.VK_B) });
            fail("a last tuple with no description");
        } catch (NullPointerException expected) { }
        try {
            new DefaultUserKeyControl(new UserKeyTuple[] { new UserKeyTuple("Up", 0) });
            fail("a lone tuple with no default key");
        } catch (IllegalArgumentException expected) { }
        try {
            // A zero key is refused even with a default key given.
            new DefaultUserKeyControl(new UserKeyTuple[] { good, new UserKeyTuple("Up", 0, KeyEvent.VK_A) });
            fail("a tuple with no key");
        } catch (IllegalArgumentException expected) {
            assertTrue(expected.getMessage().startsWith("zero user keycode"));
        }
        try {
            // Two tuples with the same default key are refused.
            new DefaultUserKeyControl(new UserKeyTuple[] { good, new UserKeyTuple("Also fire", KeyEvent.VK_ENTER) });
            fail("two tuples on one default key");
        } catch (IllegalArgumentException expected) { }
    }
}
