/*
 * Lays out two labels bottom-aligned in a 200-high panel with insets of 10 top and 4 bottom, and
 * requires the last label to end at 193, three pixels above the bottom inset.
 */
package xenon.soundkit.gui;

import static org.junit.Assert.*;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.junit.Test;

public class VerticalLayoutTest {

    @Test
    public void bottomBlockEndsAGapAboveTheBottomInset() {
        JPanel panel = new JPanel(new VerticalLayout(VerticalLayout.BOTTOM));
        panel.setBorder(new EmptyBorder(10, 0, 4, 0));
        JLabel first = new JLabel("first"), last = new JLabel("last");
        panel.add(first);
        panel.add(last);
        panel.setSize(100, 200);
        panel.doLayout();
        assertEquals(200 - 4 - 3, last.getY() + last.getHeight());
    }
}
