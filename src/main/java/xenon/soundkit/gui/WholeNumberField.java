package xenon.soundkit.gui;

import java.awt.Toolkit;
import java.beans.PropertyChangeListener;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

import javax.swing.JTextField;
import javax.swing.event.SwingPropertyChangeSupport;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

//  WholeNumberField is a custom user-interface widget for integer
//  (range int) data.  Inserted text is filtered so that only digits,
//  and a "-" at the start of the inserted string, are accepted; any
//  other character beeps and is dropped.
//  
//  After each insertion the value is clamped to [minimum, maximum],
//  and a "value_changed" property change is fired if the input was
//  clean and the text parses as a number.
//  

public class WholeNumberField extends JTextField {
    public static final String VALUE_CHANGED_PROPERTY = "value_changed";

    protected static class WholeNumberDocument extends PlainDocument {

        public void insertString (int offs, String str, AttributeSet a) throws BadLocationException {
            char[] source = str.toCharArray ();
            char[] result = new char[source.length];
            int j = 0;
            boolean errors = false;
            for (int i = 0; i < result.length; i++) {
                char ch = source[i];
                // The '-' test is against the inserted string, not the document, so a single typed
                // '-' is accepted at any position.
                if (Character.isDigit (ch) || (i == 0 && ch == '-')) result[j++] = ch;
                else {
                    errors = true;
                    field.toolkit.beep ();
                }
            }
            // Rejected characters are dropped and the rest is still inserted: "1a2" inserts "12".
            super.insertString (offs, new String (result, 0, j), a);
            field.checkLimits ();

            // constrain the final value
            int value = field.getValue ();
            if (value < field.minimum) {
                value = field.minimum;
                // setValue calls setText, which re-enters insertString. The nested call sees an
                // in-range value and may fire its own event, so a clamp can report the value
                // twice.
                field.setValue (value);
            } else
                if (value > field.maximum) {
                    value = field.maximum;
                    field.setValue (value);
                }
            // on rejected characters or an unparsable value, no change is reported
            if (!(errors || value == Integer.MIN_VALUE)) field.firePropertyChange (
                                                                   VALUE_CHANGED_PROPERTY, null, new Integer (value));
        }

        protected WholeNumberDocument (WholeNumberField field) {
            super ();
            this.field = field;
        }

        private WholeNumberField field;
    }

    protected void checkLimits () {
        if (minimum > maximum) throw new IllegalArgumentException (
                                       "impossible bounded range; " + "min:" + minimum + " > " + "max:" + maximum);
    }

    public WholeNumberField (int value) {
        this (value, 10);
    }

    public WholeNumberField (int value, int columns) {
        this (Integer.MIN_VALUE, value, Integer.MAX_VALUE, columns);
    }

    public WholeNumberField (int minval, int value, int maxval, int columns) {
        // super(columns) calls createDefaultModel before toolkit and integerFormatter are
        // assigned. The document only stores the reference, so nothing reads them at that point.
        super (columns);
        // Parsing stops at a decimal point, so "12.7" reads as 12. Values are written without
        // grouping commas, which the document would reject.
        integerFormatter.setParseIntegerOnly (true);
        integerFormatter.setGroupingUsed (false);
        setMinimum (minval);
        setMaximum (maxval);
        checkLimits ();
        // validate 'value' one more time
        if (value < minimum || value > maximum)
            throw new IllegalArgumentException (
                    "value:" + value + " out of range [" + minimum + "," + maximum + "]");
        setValue (value);
    }

    protected Toolkit toolkit = Toolkit.getDefaultToolkit ();
    protected NumberFormat integerFormatter = NumberFormat.getNumberInstance (Locale.US);
    private int minimum;
    private int maximum;
    private SwingPropertyChangeSupport changeSupport;

    public int getMinimum () {
        return minimum;
    }

    public void setMinimum (int newMinimum) {
        minimum = newMinimum;
    }

    public int getMaximum () {
        return maximum;
    }

    public void setMaximum (int newMaximum) {
        maximum = newMaximum;
    }

    public int getValue () {
        // Integer.MIN_VALUE doubles as the marker for unparsable text. Text past the int range
        // reads as the nearest int.
        int retVal = Integer.MIN_VALUE;
        try {
            long tmpVal = integerFormatter.parse (getText ()).longValue ();
            retVal = (int) Math.max (Integer.MIN_VALUE, Math.min (Integer.MAX_VALUE, tmpVal));
        } catch (ParseException e) {
        }
        return retVal;
    }

    public void setValue (int value) {
        if (value < minimum) value = minimum;
        else
            if (value > maximum) value = maximum;
        setText (integerFormatter.format (value));
    }

    protected Document createDefaultModel () {
        return new WholeNumberDocument (this);
    }

    // we obligingly provide the Swing property change business
    public void addPropertyChangeListener (PropertyChangeListener l) {
        // Created on the first add; until then, firing does nothing.
        if (changeSupport == null) changeSupport = new SwingPropertyChangeSupport (this);
        changeSupport.addPropertyChangeListener (l);
    }

    public void removePropertyChangeListener (PropertyChangeListener l) {
        if (changeSupport != null) changeSupport.removePropertyChangeListener (l);
    }

    // listeners added for one property are kept by the base class, so it is told of each change too
    protected void firePropertyChange (String propertyName, Object oldValue, Object newValue) {
        super.firePropertyChange (propertyName, oldValue, newValue);
        if (changeSupport != null) changeSupport.firePropertyChange (propertyName, oldValue, newValue);
    }

    public void firePropertyChange (String propertyName, boolean oldValue, boolean newValue) {
        super.firePropertyChange (propertyName, oldValue, newValue);
        if (changeSupport != null) changeSupport.firePropertyChange (propertyName, oldValue, newValue);
    }
}
