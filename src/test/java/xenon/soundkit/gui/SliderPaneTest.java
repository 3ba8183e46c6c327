/*
 * Checks that SliderPane keeps its text field and slider in step and that WholeNumberField filters
 * typed text, clamps it to its range and reports value changes.
 */
package xenon.soundkit.gui;

import static org.junit.Assert.*;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import org.junit.Test;

public class SliderPaneTest {

    /**
     * Replacing the whole selection imitates typing over the field's contents.
     */
    private static void type(WholeNumberField field, String text) {
        field.selectAll();
        field.replaceSelection(text);
    }

    @Test
    public void fieldAndSliderFollowEachOther() {
        // Typed 500 must reach the pane, a slider move to 1200 must show in the field, and typed
        // 9999 must be cut to 2000.
        SliderPane pane = new SliderPane("Pitch", 20, 261, 2000, 1, 10, 100);
        type(pane.sliderValue, "500");
        assertEquals(500, pane.getValue1());
        pane.slider.setValue(1200);
        assertEquals(1200, pane.sliderValue.getValue());
        type(pane.sliderValue, "9999");
        assertEquals(2000, pane.getValue1());
    }

    @Test
    public void wholeNumberFieldDropsLettersAndKeepsToItsRange() {
        // Letters are dropped, so 2x2050 reads 22050; 99999 and 12 are pulled to 44100 and 1000;
        // 4295011346 would wrap to 44050 in int arithmetic, yet must still clamp to 44100.
        WholeNumberField field = new WholeNumberField(1000, 8000, 44100, 6);
        type(field, "2x2050");
        assertEquals(22050, field.getValue());
        type(field, "99999");
        assertEquals(44100, field.getValue());
        type(field, "12");
        assertEquals(1000, field.getValue());
        type(field, "4295011346");                 // 2^32 + 44050
        assertEquals(44100, field.getValue());
    }

    private static PropertyChangeListener recorder(final Vector values) {
        return new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                if (evt.getPropertyName().equals(WholeNumberField.VALUE_CHANGED_PROPERTY)) values.add(evt.getNewValue());
            }
        };
    }

    @Test
    public void wholeNumberFieldReportsValuesOfFourDigitsToEveryListener() {
        WholeNumberField field = new WholeNumberField(1000, 8000, 44100, 6);
        Vector heard = new Vector(), named = new Vector();
        field.addPropertyChangeListener(recorder(heard));
        // One listener hears every property and one only VALUE_CHANGED_PROPERTY; both must record
        // the same values, ending with 22050.
        field.addPropertyChangeListener(WholeNumberField.VALUE_CHANGED_PROPERTY, recorder(named));
        field.setValue(22050);
        assertEquals(22050, heard.lastElement());
        assertEquals(heard, named);
    }
}
