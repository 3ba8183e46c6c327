package xenon.soundkit.gui;

import static org.junit.Assert.*;

import org.junit.Test;

public class SliderPaneTest {

    private static void type(WholeNumberField field, String text) {
        field.selectAll();
        field.replaceSelection(text);
    }

    @Test
    public void fieldAndSliderFollowEachOther() {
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
        WholeNumberField field = new WholeNumberField(1000, 8000, 44100, 6);
        type(field, "2x2050");
        assertEquals(22050, field.getValue());
        type(field, "99999");
        assertEquals(44100, field.getValue());
        type(field, "12");
        assertEquals(1000, field.getValue());
    }
}
