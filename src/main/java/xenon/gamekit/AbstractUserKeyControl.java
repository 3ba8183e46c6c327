package xenon.gamekit;

/**
 * Base for a key-binding editor. It owns an array of user key tuples whose current keyCode can
 * change at runtime while defKeyCode stays fixed.
 */
public abstract class AbstractUserKeyControl {
	protected UserKeyTuple[] userkeys;
	protected boolean duplicates; // allow duplicate user key codes?

 /**
  * construct a user key control with specified
  * user keys and duplicates flag.
  *
  * Each user key component has a description and
  * default keycode. During runtime the keycode
  * can be altered. This allows game users to
  * change keyboard controls on the fly at runtime.
  *
  * Each user key's description is it's corresponding
  * label or descriptive identifier.
  *
  * The duplicates flag, if true, allows multiple
  * user key keycodes to be set to the same keycode.
  *
  * @param  userkeys user keys to control.
  * @param  duplicates boolean flag indicating same keycode for multiple user keys.
  * @throws NullPointerException if null userkeys supplied OR null user key description.
  * @throws IllegalArgumentException if userkey.defKeyCode is zero OR
  *                                  if valid userkey description supplied, but defKeyCode is zero.
  */
	public AbstractUserKeyControl(UserKeyTuple[] userkeys, boolean duplicates) {
		this.userkeys = userkeys;
		this.duplicates = duplicates;
		// Validation runs after both fields are assigned, so a null or empty array throws before a
		// subclass constructor builds anything from it.
		checkit();
	}

 /**
  * Subclass's should return a java.awt.Component that encapsulates
  * the user-keys in some fashion, that will serve as the GUI
  * component for modifying user keys at runtime.
  */
	public abstract java.awt.Component getControl();

 /**
  * resets all of the user-keys to their default key-codes.
  */
	public void resetToDefaultKeys() {
		// Every code goes back first, so no default is still held by another key when the keys are
		// then set one by one; checkit keeps the defaults unique.
		for (int q=0; q<userkeys.length; ++q) userkeys[q].keyCode = userkeys[q].defKeyCode;
		for (int q=0; q<userkeys.length; ++q) {
			setNewUserDefinedKeyCode(userkeys[q].defKeyCode,q);
		}
	} //resetToDefaultKeys()

 /**
  * returns whether duplicate keycodes are allowed on
  * user-keys.
  * @return true if multiple user-keycode can be mapped to the same
  *         keycode.
  */
	public boolean isAllowDuplicates() { return duplicates; }

 /**
  * allows/disallows multipel user-keys to have the same
  * keycode.
  * @param flag true if multiple user-key's can have the same keycode
  *             false if  otherwise.
  */
	public void setAllowDuplicates(boolean flag) { duplicates=flag; }

 /**
  * Returns the key text of the keycode provided by user,
  * left-justified and padded with spaces to at least 10 characters.
  * @param  keycode
  * @return a keycode converted to text and formatted nicely
  */
	protected String getKeyCodeToString(int keycode) {
		StringBuffer buf = new StringBuffer();

		buf.append(java.awt.event.KeyEvent.getKeyText(keycode));
		// Pads to at least 10 characters so button labels line up, for example "A" plus nine
		// spaces. Longer key text is not truncated.
		for (int q=buf.length(); q<10; ++q) buf.append(' ');

		return buf.toString();
	} //getKeyCodeToString()

 /**
  * Stores a new keycode at specified index of user key's.
  *
  * @param  keycode one of the keycodes from java.awt.event.KeyEvent., where index
  *         is the user key index to store this keycode to.
  * @param  index of user key to set new keycode to.
  * @return false if duplicates are disallowed and another user key already
  *         uses this keycode, true otherwise.
  */
	protected boolean setNewUserDefinedKeyCode(int keycode, int index) {
		if (!duplicates) { // then check for valid keycode
			for (int q=0; q<userkeys.length; ++q) {
				// The slot being set is skipped, so re-entering a key's own current code is
				// accepted. The comparison is against current codes, not defaults.
				if (q!=index && keycode==userkeys[q].keyCode) return false;
			}
		}

		UserKeyTuple keytuple = userkeys[index];

		keytuple.keyCode = keycode;

		return true;
	} //setNewUserDefinedKeyCode(keycode, index)

 /**
  * Checks user keys for errant setups.
  */
	protected void checkit() {
		if (userkeys==null) throw new NullPointerException("null pointer user keys supplied");
		if (userkeys.length==0) throw new IllegalArgumentException("user keys is emptied.");

		// Every tuple is checked, and each pair q<r is compared once. Default codes must be unique
		// even when duplicates is true, because this check ignores that flag.
		for (int q=0; q<userkeys.length; ++q) {
			if (userkeys[q].keyDescrip == null) throw new NullPointerException(new StringBuffer("no user key description supplied at index:").append(q).toString());
			if (userkeys[q].keyCode == 0) throw new IllegalArgumentException(new StringBuffer("zero user keycode at index:").append(q).toString());
			if (userkeys[q].defKeyCode == 0) throw new IllegalArgumentException(new StringBuffer("zero default user keycode at index:").append(q).toString());
			for (int r=q+1; r<userkeys.length; ++r) {
				if (userkeys[q].defKeyCode == userkeys[r].defKeyCode) {
					throw new IllegalArgumentException(
						new StringBuffer("default user keycode at index:")
							.append(q)
							.append(" is the same at index:")
							.append(r)
							.append(" ( VK_")
							.append(java.awt.event.KeyEvent.getKeyText(userkeys[q].defKeyCode))
							.append(" )").toString()
					);
				} //if
			} //inner for
		} //outer for
	} //end checkit()


} //AbstractUserKeyControl

/* eof */
