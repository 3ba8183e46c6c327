package xenon.swing;

import static org.junit.Assert.*;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Panel;

import org.junit.Test;

public class RowColumnLayoutTest {

    @Test
    public void constraintsGivenToAddAreHonoured() {
        Panel panel = new Panel(new RowColumnLayout(RowColumnLayout.VERTICAL, 1, RowColumnLayout.PACK_NONE));
        Canvas canvas = new Canvas();
        canvas.setPreferredSize(new Dimension(30, 20));
        panel.add(canvas, new RowColumnConstraints().setInsets(new Insets(3, 4, 5, 6)));
        panel.setSize(200, 100);
        panel.doLayout();
        assertEquals(20 + 3 + 5, canvas.getHeight());
    }

    @Test(expected = ImpossibleLayoutException.class)
    public void zeroColumnsIsRefused() {
        Panel panel = new Panel(new RowColumnLayout(RowColumnLayout.VERTICAL, 0, RowColumnLayout.PACK_NONE));
        panel.add(new Canvas());
        panel.setSize(200, 100);
        panel.doLayout();
    }
}
