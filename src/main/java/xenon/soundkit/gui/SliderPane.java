/*
 * Builds a titled horizontal group holding a number field, a slider and a second number field, and
 * keeps the first field and the slider showing the same integer. A slider change rewrites the
 * field's text, and a value change reported by that field moves the slider. The feedback stops
 * because the rewritten text reports the slider's current value, and setting a slider to its
 * current value reports no change. The second field is independent: it is clamped on write and
 * parsed on read.
 */
package xenon.soundkit.gui;

import java.awt.Dimension;
import java.awt.Font;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

//  This is a "combo" user interface widget.  It displays a JSlider,
//  a WholeNumberField kept in sync with the slider, and a second
//  WholeNumberField, in a grouping with a titled border.  The widget
//  controls two bounded integer values: the slider value and a step unit.
//  
//  The integer fields can receive the keyboard focus, and their values
//  can be edited directly as text.
//  

public class SliderPane extends JPanel
implements ChangeListener, PropertyChangeListener {
	
    protected JSlider slider;
    protected WholeNumberField sliderValue;
    protected WholeNumberField textval;

    protected int min1, max1, value1;
    protected int min2, max2, value2;

    public SliderPane (String title, int min1, int value1, int max1, int min2, int value2, int max2) {
        super ();
        setLayout (new BoxLayout (this, BoxLayout.X_AXIS));

        // Both ranges are checked before any field is assigned, so a bad range leaves no
        // half-built state.
        if (min1 > max1) throw new IllegalArgumentException (
                                   "impossible bounded range; " + "min1:" + min1 + " > " + "max1:" + max1);
        if (min2 > max2) throw new IllegalArgumentException (
                                   "impossible bounded range; " + "min2:" + min2 + " > " + "max2:" + max2);
        // Out-of-range start values are clamped rather than rejected, e.g. value1 150 with range
        // 0..100 becomes 100; the WholeNumberField constructor throws on out-of-range values, so
        // this clamping must come first.
        if (value1 < min1) value1 = min1;
        if (value1 > max1) value1 = max1;
        if (value2 < min2) value2 = min2;
        if (value2 > max2) value2 = max2;
        this.min1 = min1;
        this.max1 = max1;
        this.value1 = value1;
        this.min2 = min2;
        this.max2 = max2;
        this.value2 = value2;

        // make the border and titled border
        TitledBorder titledBorder = new TitledBorder (title);
        titledBorder.setTitleFont (new Font ("SansSerif", Font.PLAIN, 10));
        setBorder (titledBorder);
        String tooltipText = "minimum:" + min1 + "  " + "maximum:" + max1 + "  ";
        Font sliderFont = new Font ("Dialog", Font.PLAIN, 8);

        // add the field showing the slider value
        sliderValue = new WholeNumberField (min1, value1, max1, 5);
        sliderValue.setFont (sliderFont);
        sliderValue.setToolTipText (tooltipText);
        add (sliderValue);

        // add the slider
        slider = new JSlider (JSlider.HORIZONTAL, min1, max1, value1) {
            public Dimension getPreferredSize () {
                Dimension size = new Dimension (super.getPreferredSize ());
                if (size.width < 270) size.width = 270;  // size should be at least this big
                return size;
            }
        };
        slider.setToolTipText (tooltipText);
        slider.setFont (sliderFont);

        // set ticks etc.
        int minorTickFreq = (max1 - min1) / 50;
        slider.setMinorTickSpacing (minorTickFreq);
        int majorTickFreq = (max1 - min1) / 10;
        slider.setMajorTickSpacing (majorTickFreq);
        slider.setPaintTicks (true);
        slider.setPaintLabels (true);
        slider.setSnapToTicks (false);
        slider.putClientProperty ("JSlider.isFilled", Boolean.TRUE);
        add (slider);

        // add the int field
        tooltipText = title + " Step Unit ( " + "minimum:" + min2 + "  " + "maximum:" + max2 + " )  ";
        textval = new WholeNumberField (min2, value2, max2, 5);
        textval.setToolTipText (tooltipText);
        textval.setFont (new Font ("Dialog", Font.PLAIN, 8));
        add (textval);

        // install listeners
        slider.addChangeListener (this);
        // Installed last, so the fields' initial setValue calls reach no listener here.
        sliderValue.addPropertyChangeListener (this);
    }

    public void setValue1 (int newValue) {
        // The slider's change reaches stateChanged, which updates the text field too.
        slider.setValue (newValue);
    }

    public int getValue1 () {
        // Reads the slider, not value1, which is set only at construction.
        return slider.getValue ();
    }

    public void setValue2 (int newValue) {
        // Clamping here keeps the text inside [min2, max2].
        if (newValue < min2) newValue = min2;
        else
            if (newValue > max2) newValue = max2;
        textval.setText (Integer.toString (newValue));
    }

    public int getValue2 () {
        // Integer.MIN_VALUE is returned when the text is empty or unparsable, e.g. a lone "-",
        // after printing the parse message.
        int value = Integer.MIN_VALUE;
        try {
            value = Integer.parseInt (textval.getText ().trim ());
        } catch (NumberFormatException nfe) {
            System.err.println (nfe.getMessage ());
        }
        return value;
    }

    public void stateChanged (ChangeEvent evt) {
        Object src = evt.getSource ();
        // Only the slider is registered here, but the source check keeps other change sources from
        // writing the field.
        if (src == slider) {
            int newValue = slider.getValue ();
            sliderValue.setText (Integer.toString (newValue));
        }
    }

    public void propertyChange (PropertyChangeEvent evt) {
        Object src = evt.getSource ();
        String propName = evt.getPropertyName ();
        // The field forwards other bound property changes through the same listener, so the
        // property name must be checked.
        if (propName.equals (WholeNumberField.VALUE_CHANGED_PROPERTY) && (src == sliderValue)) {
            int newValue = sliderValue.getValue ();
            // The field clamps to the same bounds already; this keeps slider.setValue inside
            // [min1, max1] regardless.
            if (newValue < min1) newValue = min1;
            if (newValue > max1) newValue = max1;
            slider.setValue (newValue);
        }
    }
}
