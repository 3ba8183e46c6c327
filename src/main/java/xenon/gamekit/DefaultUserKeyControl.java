package xenon.gamekit;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import xenon.swing.RowColumnConstraints;
import xenon.swing.RowColumnLayout;

/**
 * A default gui control that displays user keys
 * and allows them to be easily modified. This utilizes
 * a label and a button for each user key. Each user key has a
 * dynamic entry button that displays the user key to modify.
 *
 */
public class DefaultUserKeyControl extends AbstractUserKeyControl {
 /**
  * A simple key adapter for user key modification.
  * If an entry button's value has a new key pressed while
  * it has focus, it will be stored.
  */
	protected class UserKeyListener implements KeyListener {

		public UserKeyListener() {
			super();
		} //UserKeyListener()

		public void keyTyped( KeyEvent ke ) {
		}

		public void keyPressed( KeyEvent ke ) {
			Object src = ke.getSource();
			int keycode = ke.getKeyCode();
			int modifiers = ke.getModifiers();


			// Keys with no virtual key code cannot be stored, so the user hears a beep and nothing
			// changes.
			if (keycode==KeyEvent.VK_UNDEFINED) {
				Toolkit.getDefaultToolkit().beep();
				return;
			} //if

			for (int q=0; q<userkeys.length; ++q) {
				// The source is matched by identity against the buttons. Its index selects the
				// user key to change.
				if (src==keyButtons[q]) {
					if (setNewUserDefinedKeyCode(keycode,q)) {
						// keycode accepted
					} else {
						// A beep signals rejection, because duplicates are off and another key
						// already uses this code.
						Toolkit.getDefaultToolkit().beep();
					}
					return; // no sense cyclic the rest
				} //if
			} //for q
		} //keyPressed

		public void keyReleased( KeyEvent ke ) {
		}

		/**
		 * Prints the event's code, char, modifiers and key text to System.out.
		 */
		public void report(String msg, KeyEvent ke) {
			int keyCode = ke.getKeyCode();
			char keyChar = ke.getKeyChar();

			String mods = KeyEvent.getKeyModifiersText(ke.getModifiers());
			String txt = KeyEvent.getKeyText(keyCode);

			System.out.println(msg);
			if (keyCode!=-1) System.out.println(new StringBuffer().append("code:  ").append(keyCode).toString());
			if (keyCode!=KeyEvent.VK_UNDEFINED) System.out.println(new StringBuffer().append("char:  ").append(keyChar).toString());
			System.out.println(new StringBuffer().append("Modif: ").append(mods).toString());
			System.out.println(new StringBuffer().append("Text:  ").append(txt).toString());
			if (ke.isActionKey()) System.out.println("ACTION");
			System.out.println("----------");
		} //report
	} //UserKeyListener

	protected Panel panel; // panel that houses all user key controls
	protected Button[] keyButtons; // the buttons that display keys and allow dynamic modification.

 /**
  * constructs a default user key gui component
  * This prohibits the same key codes being used
  * twice amongst user keys.
  * @param  userkeys the user keys described.
  */
	public DefaultUserKeyControl(UserKeyTuple[] userkeys) {
		// Duplicates are disallowed by default.
		this(userkeys, false);
	} //DefaultUserKeyControl(userkeys)

 /**
  * constructs a default user key gui component
  * with the specified user-key's and duplicate setting.
  * @param  userkeys the user keys described.
  * @param  duplicates parameter that is passed to the base constructor.
  */
	public DefaultUserKeyControl(UserKeyTuple[] userkeys, boolean duplicates) {
		// The base constructor validates the keys before any component exists. The override of
		// setNewUserDefinedKeyCode uses keyButtons, which stays null until it is assigned below,
		// so the base constructor must not call it.
		super(userkeys, duplicates);

		int rows = userkeys.length;

		panel = new Panel();

		RowColumnConstraints rcc = new RowColumnConstraints();
		RowColumnLayout rlayout = new RowColumnLayout(RowColumnLayout.VERTICAL, 2, RowColumnLayout.PACK_COLUMN);
		rlayout.setColumnResizeMode(RowColumnLayout.RESIZE_FIRST_COLUMN);
		panel.setLayout(rlayout);

		keyButtons = new Button[rows];

		// create custom fonts
		Font labelFont = new Font("Courier",Font.ITALIC,12);
		Font buttonFont = new Font("Monospaced",Font.BOLD,12);

		// each row is a description label followed by its key button
		for (int q=0; q<rows; ++q) {
			Label label = new Label(userkeys[q].keyDescrip);
			label.setFont(labelFont);
			label.setForeground(Color.white);
			label.setBackground(Color.blue);

			// The label shows the current keyCode, and the white-on-red colors are the same ones
			// used below for a key at its default.
			Button button = new Button(getKeyCodeToString(userkeys[q].keyCode));
			button.setFont(buttonFont);
			button.setForeground(Color.white);
			button.setBackground(Color.red); 
			// Each button gets its own listener, and every listener searches all buttons for the
			// event source.
			button.addKeyListener(new UserKeyListener());

			keyButtons[q]=button;

			panel.add(label,rcc);
			panel.add(button,rcc);

		} //for q
	} //DefaultUserKeyControl()

 /**
  * reaturns the default GUI control for modifying user keys
  */
	public Component getControl() {
		return panel;
	} //getControl()

 /**
  * Stores a new keycode at specified index of user key's.
  *
  * If the keycode provided to the method is valid, modify the user key value
  * to the associated keycode and update its button, else return false.
  *
  * Check to see if the supplied keycode is present amongst the present
  * user keys. This makes sense so that there are no duplicates.
  * To allow duplicates, user must spec duplicates value.
  *
  * @param  keycode one of the keycodes from java.awt.event.KeyEvent., where index
  *         is the user key index to store this keycode to.
  * @param  index of user key to set new keycode to.
  */
	protected boolean setNewUserDefinedKeyCode(int keycode, int index) {
		// Same duplicate rule as the base method. A rejected code leaves both the tuple and its
		// button unchanged.
		if (!duplicates) { // then check for valid keycode
			for (int q=0; q<userkeys.length; ++q) {
				if (q!=index && keycode==userkeys[q].keyCode) return false;
			}
		}

		UserKeyTuple keytuple = userkeys[index];

		keytuple.keyCode = keycode;
		keyButtons[index].setLabel(getKeyCodeToString(keytuple.keyCode));

		// Black on yellow marks a key moved off its default. Returning to the default, including
		// through resetToDefaultKeys, restores white on red.
		if (keycode!=keytuple.defKeyCode) {
			keyButtons[index].setForeground(Color.black);
			keyButtons[index].setBackground(Color.yellow);
		} else {
			keyButtons[index].setForeground(Color.white);
			keyButtons[index].setBackground(Color.red);
		} //if

		return true;
	} //setNewUserDefinedKeyCode(keycode, index)

 /**
  * main test routine
  */
	public static void main(String[] args) {

		// The three defaults are distinct, as checkit requires.
		UserKeyTuple[] keys = {
			new UserKeyTuple("Move Left", KeyEvent.VK_A),
			new UserKeyTuple("Move Right", KeyEvent.VK_S),
			new UserKeyTuple("Fire Missile", KeyEvent.VK_ENTER)
		};

		Frame frame = new Frame("Test Default User Key Control");
		frame.setLayout(new BorderLayout());
		DefaultUserKeyControl keyControl = new DefaultUserKeyControl(keys);
		frame.add(keyControl.getControl(),BorderLayout.CENTER);

		frame.pack();
		frame.setVisible(true);
	} //main()

} //DefaultUserKeyControl class

/* eof */
