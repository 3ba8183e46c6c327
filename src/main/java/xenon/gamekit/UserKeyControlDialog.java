/*
 * Wraps a DefaultUserKeyControl, built from the caller's UserKeyTuple array, in a modal dialog
 * with Reset, Cancel and Ok buttons. The dialog keeps a cloned snapshot of each tuple. Ok copies
 * the current key codes into that snapshot. Cancel copies the snapshot back into the caller's
 * tuples and hands each code to the key control. showDialog opens the dialog, blocks until it is
 * hidden, and returns the button that closed it, or -1 if neither did. main opens it on four
 * sample bindings.
 */
package xenon.gamekit;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

/**
 * Modal dialog for editing key bindings. Cancel restores the key codes the array had when the
 * dialog was built or last confirmed with Ok; Reset is delegated to the key control.
 */
public class UserKeyControlDialog extends Dialog implements ActionListener {
           public static final int CANCEL_BUTTON = 0;
           public static final int OK_BUTTON = 1;

           protected Button bt_ok;
           protected Button bt_cancel;
           protected Button bt_reset;
           /**
            * Receives the same array reference that userkeys holds.
            */
           protected DefaultUserKeyControl keyControl;
           /**
            * Stays -1 until Ok or Cancel is pressed, and is set back to -1 each time the dialog is
            * shown.
            */
           protected int response = -1;
           protected UserKeyTuple[] userkeys;
           /**
            * Holds the key codes that Cancel restores. Descriptions and defaults in it come from
            * the clones and are never refreshed.
            */
           protected UserKeyTuple[] saved_userkeys;

           public UserKeyControlDialog (Frame frame, UserKeyTuple[] userkeys) {
               this (frame, "User Defined Key Control Dialog", userkeys);
           }

           public UserKeyControlDialog (Frame frame, String title, UserKeyTuple[] userkeys) {
               this (frame, title, userkeys, false);
           }

           public UserKeyControlDialog (Frame frame, String title, UserKeyTuple[] userkeys, boolean duplicates) {
               super (frame, title, true);

               setLayout (new BorderLayout(2, 2));
               setForeground (Color.white);
               setBackground (new Color (96, 140, 255));

               this.userkeys = userkeys;
               keyControl = new DefaultUserKeyControl (userkeys, duplicates);

               int N = userkeys.length;
               saved_userkeys = new UserKeyTuple [N];
               // Each tuple is cloned so later writes to the original tuples do not reach the
               // snapshot.
               for (int q = 0; q < N; q++) saved_userkeys[q] = (UserKeyTuple) userkeys[q].clone();

               add (keyControl.getControl(), BorderLayout.CENTER);

               Font buttonFont = new Font("Monospaced", Font.BOLD, 12);
               Panel panel = new Panel();
               panel.setLayout (new FlowLayout(FlowLayout.RIGHT));

               bt_reset = new Button ("Reset");
               bt_reset.setFont (buttonFont);
               bt_reset.addActionListener (this);
               panel.add (bt_reset);

               bt_cancel= new Button ("Cancel");
               bt_cancel.setFont (buttonFont);
               bt_cancel.addActionListener (this);
               panel.add (bt_cancel);

               bt_ok    = new Button ("Ok");
               bt_ok.setFont (buttonFont);
               bt_ok.addActionListener (this);
               panel.add (bt_ok);

               add (panel, BorderLayout.SOUTH);
               pack();
           }

           public int getResponse () { return response; }

           public int showDialog() {
               setVisible(true);
               // The dialog is modal, so this line runs only after the dialog is hidden and
               // returns the button that closed it.
               return response;
           }

           public void setVisible (boolean visible) {
               if (visible) {
                   response = -1;
                   Dimension _me_  = new Dimension (getSize ());
                   Dimension _screen_ = Toolkit.getDefaultToolkit().getScreenSize();
                 
                   // Width is raised to at least 350 pixels. Example: a 300 by 200 dialog on a
                   // 1280 by 1024 screen becomes 350 wide at (465, 412).
                   if (_me_.width < 350) _me_.width = 350;
                   int x = (_screen_.width - _me_.width) / 2;
                   int y = (_screen_.height - _me_.height) / 2;
                   setBounds (x, y, _me_.width, _me_.height);
               }
               super.setVisible (visible);
           }

           public void actionPerformed (ActionEvent evt) {
                  Object src = evt.getSource();
                  if (src == bt_ok) {
                      response = OK_BUTTON;
                      // The confirmed codes are the ones a later Cancel goes back to.
                      for (int q = 0; q < userkeys.length; q++)
                           saved_userkeys[q].keyCode = userkeys[q].keyCode;
                      setVisible (false);

                  }else if (src == bt_cancel) {
                      response = CANCEL_BUTTON;
                      // Only keyCode is restored. Descriptions and defaults are left as they are.
                      // Cancel also undoes a Reset. Once every code is back, the buttons are set
                      // to show them.
                      for (int q = 0; q < userkeys.length; q++) 
                           userkeys[q].keyCode = saved_userkeys[q].keyCode;
                      for (int q = 0; q < userkeys.length; q++)
                           keyControl.setNewUserDefinedKeyCode (userkeys[q].keyCode, q);
                      setVisible (false);

                  }else if (src == bt_reset) {
                      // Reset leaves the dialog open and response unchanged.
                      keyControl.resetToDefaultKeys();
                  }
           }

           public static void main (String[] args) {
               // The samples use the two-argument constructor, so each current code starts equal
               // to its default.
               UserKeyTuple[] keys = new UserKeyTuple[] {
                               new UserKeyTuple ("Move Left", KeyEvent.VK_A),
                               new UserKeyTuple ("Move Right", KeyEvent.VK_S),
                               new UserKeyTuple ("Thrust Ship", KeyEvent.VK_SHIFT),
                               new UserKeyTuple ("Fire Missile", KeyEvent.VK_ENTER)
               };
               Frame frame = new Frame ("Test Frame");
               frame.setLayout (new BorderLayout());
               UserKeyControlDialog keyDialog = new UserKeyControlDialog (frame, "Test User Key Control Dialog", keys);
               // The returned response is ignored, and the program exits once the dialog closes.
               keyDialog.showDialog();
               System.exit (0);
           }
}
