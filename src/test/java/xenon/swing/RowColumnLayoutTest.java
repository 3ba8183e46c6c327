/*
 * Checks RowColumnLayout placement in a 200 by 100 panel: constraints given to add, named margins,
 * part rows and columns, an empty container's size, and refusal of zero columns.
 */
package xenon.swing;

import static org.junit.Assert.*;

import java.awt.Canvas;
import java.awt.Component;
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
        // The constraint's top and bottom insets, 3 and 5, are added to the 20-pixel preferred
        // height, giving 28.
        panel.add(canvas, new RowColumnConstraints().setInsets(new Insets(3, 4, 5, 6)));
        panel.setSize(200, 100);
        panel.doLayout();
        assertEquals(20 + 3 + 5, canvas.getHeight());
    }

    /**
     * Adds the given number of 30 by 20 canvases to a 200 by 100 panel and lays them out.
     */
    private static Canvas[] laidOut(RowColumnLayout layout, int children) {
        Panel panel = new Panel(layout);
        Canvas[] canvases = new Canvas[children];
        for (int j = 0; j < children; j++) {
            canvases[j] = new Canvas();
            canvases[j].setPreferredSize(new Dimension(30, 20));
            panel.add(canvases[j]);
        }
        panel.setSize(200, 100);
        panel.doLayout();
        return canvases;
    }

    @Test
    public void marginsGoWhereTheyAreNamed() {
        // Margins of 20 and 0 put the canvas at x 21 and y 1, one past each.
        Canvas canvas = laidOut(new RowColumnLayout(RowColumnLayout.VERTICAL, 1, RowColumnLayout.PACK_NONE, 20, 0), 1)[0];
        assertEquals(20 + 1, canvas.getX());
        assertEquals(0 + 1, canvas.getY());
    }

    @Test
    public void partRowsAndEmptyContainersAreLaidOut() {
        // seven children in three columns: the seventh starts a third row
        Component last = laidOut(new RowColumnLayout(RowColumnLayout.VERTICAL, 3, RowColumnLayout.PACK_NONE), 7)[6];
        // The first cell sits at 6 and rows step 21 (20 high plus 1), so the seventh child, first
        // in the third row, sits at (6, 48).
        assertEquals(6, last.getX());
        assertEquals(6 + 2 * 21, last.getY());
        // two children in three rows
        last = laidOut(new RowColumnLayout(RowColumnLayout.HORIZONTAL, 3, RowColumnLayout.PACK_NONE), 2)[1];
        // In HORIZONTAL the count is rows, so the second child goes below the first, at (6, 27),
        // keeping its 30 by 20 size.
        assertEquals(new java.awt.Rectangle(6, 6 + 21, 30, 20), last.getBounds());
        // nothing added yet: the size is the margins and spacing
        Panel empty = new Panel(new RowColumnLayout(RowColumnLayout.VERTICAL, 1, RowColumnLayout.PACK_NONE));
        // An empty panel asks for 12 by 12, six on each side.
        assertEquals(new Dimension(12, 12), empty.getPreferredSize());
    }

    @Test(expected = ImpossibleLayoutException.class)
    public void zeroColumnsIsRefused() {
        // Construction, add or layout may throw; the test needs only one of them to raise the
        // exception.
        Panel panel = new Panel(new RowColumnLayout(RowColumnLayout.VERTICAL, 0, RowColumnLayout.PACK_NONE));
        panel.add(new Canvas());
        panel.setSize(200, 100);
        panel.doLayout();
    }
}
