/*
 * Drives the applet through one session: pressing start must disable the button and open a game
 * frame, and ending the session from the prologue must dispose that frame and re-enable the
 * button.
 */
package xenon.humanoid;

import static org.junit.Assert.*;

import java.awt.event.ActionEvent;

import org.junit.Test;

public class HumanoidAppletTest {

    @Test(timeout = 30000)
    public void startOpensTheGameAndTheSessionEndClosesIt() throws Exception {
        HumanoidApplet applet = new HumanoidApplet();
        applet.setSize(400, 120);
        applet.init();
        applet.actionPerformed(new ActionEvent(applet.bt_start, ActionEvent.ACTION_PERFORMED, "start"));
        assertFalse(applet.bt_start.isEnabled());
        while (applet.frame == null || !applet.frame.isShowing()) Thread.sleep(20);
        while (applet.myGameEngine.getGameState() != HumanoidGameEngine.GAME_STATE_PROLOGUE) Thread.sleep(20);
        // Raising the exit flag ends the session from outside the engine's own thread.
        applet.myGameEngine.exit_key_pressed = true;
        while (applet.frame.isDisplayable()) Thread.sleep(20);
        assertTrue(applet.bt_start.isEnabled());
    }
}
