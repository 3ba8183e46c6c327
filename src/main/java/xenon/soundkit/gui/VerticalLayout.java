package xenon.soundkit.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

//  This is an implementation of LayoutManager allowing you
//  to stack components in a container, vertically.
//  
//  Note that no provision is made for expanding containers: every
//  visible component gets its preferred height and the full width
//  less a gap on each side.
//  

public class VerticalLayout implements LayoutManager {
    /**
     * Vertical placement of the stacked block; the constructor rejects any other value.
     */
    public static final int TOP = 1;
    public static final int CENTER = 2;
    public static final int BOTTOM = 3;

    protected int orientation;
    protected int hgap;
    protected int vgap;

    public VerticalLayout () {
        // Defaults to centred, with 3-pixel gaps.
        this (CENTER);
    }

    public VerticalLayout (int orientation) {
        this (orientation, 3, 3);
    }

    public VerticalLayout (int orientation, int hgap, int vgap) {
        if ((orientation != TOP) && (orientation != CENTER) && (orientation != BOTTOM))
            throw new IllegalArgumentException ("illegal orientation");
        this.orientation = orientation;
        this.hgap = hgap;
        this.vgap = vgap;
    }

    /**
     * The layout keeps no per-component state. Each call reads the parent's current children, so
     * adding and removing need no work.
     */
    public void addLayoutComponent (String name, Component comp) {
    }

    public void removeLayoutComponent (Component comp) {
    }

    /**
     * Height is one gap above each visible child plus one after the last. For heights 20 and 30
     * with vgap 3 that is 3 + 23 + 33 = 59, plus insets. Width is that of the widest child; hgap
     * is not counted.
     */
    public Dimension preferredLayoutSize (Container parent) {
        Insets parentInsets = parent.getInsets ();
        Component[] kidList = parent.getComponents ();
        Dimension prefSize = new Dimension (0, 0);

        prefSize.height = vgap;
        for (int j = 0; j < kidList.length; j++) {
            Component kid = kidList[j];
            if (kid.isVisible ()) {
                Dimension kidSize = kid.getPreferredSize ();
                if (prefSize.width < kidSize.width) prefSize.width = kidSize.width;
                prefSize.height += kidSize.height + vgap;
            }
        }
        prefSize.width += parentInsets.left + parentInsets.right;
        prefSize.height += parentInsets.top + parentInsets.bottom;
        return prefSize;
    }

    /**
     * Same sum as preferredLayoutSize, using minimum sizes.
     */
    public Dimension minimumLayoutSize (Container parent) {
        Insets parentInsets = parent.getInsets ();
        Component[] kidList = parent.getComponents ();
        Dimension minSize = new Dimension ();

        minSize.height = vgap;
        for (int j = 0; j < kidList.length; j++) {
            Component kid = kidList[j];
            if (kid.isVisible ()) {
                Dimension kidSize = kid.getMinimumSize ();
                if (minSize.width < kidSize.width) minSize.width = kidSize.width;
                minSize.height += kidSize.height + vgap;
            }
        }
        minSize.width += parentInsets.left + parentInsets.right;
        minSize.height += parentInsets.top + parentInsets.bottom;
        return minSize;
    }

    public void layoutContainer (Container parent) {
        Insets parentInsets = parent.getInsets ();
        Component[] kidList = parent.getComponents ();
        Dimension prefSize = new Dimension ();
        Dimension currSize = parent.getSize ();
        Dimension boundSize = new Dimension ();
        int resWidth = currSize.width - (parentInsets.left + parentInsets.right) - 2 * hgap; // resulting width
        int xpos = parentInsets.left + hgap;
        int ypos = parentInsets.top + vgap;

        boundSize.width = currSize.width - (parentInsets.left + parentInsets.right);
        boundSize.height = currSize.height - (parentInsets.top + parentInsets.bottom);

        // Here the sum starts at 0, so prefSize.height holds each height plus one vgap after it,
        // without the leading gap.
        for (int j = 0; j < kidList.length; j++) {
            Component kid = kidList[j];
            if (kid.isVisible ()) {
                Dimension kidSize = kid.getPreferredSize ();
                if (prefSize.width < kidSize.width) prefSize.width = kidSize.width;
                prefSize.height += kidSize.height + vgap;
            }
        }
        xpos = parentInsets.left + hgap;
        switch (orientation) {
        case TOP:
        // The constructor admits only the three constants, so default acts as TOP.
        default:
            ypos = parentInsets.top + vgap;
            break;

        case CENTER:
            // Centres the block in the inner height: with 100 available and 60 needed, ypos is 20
            // below the top inset. Taller content starts above the visible area.
            ypos = parentInsets.top + (boundSize.height - prefSize.height) / 2;
            break;

        case BOTTOM:
            ypos = parentInsets.top + boundSize.height - prefSize.height;
            break;
        }
        for (int j = 0; j < kidList.length; j++) {
            Component kid = kidList[j];
            if (kid.isVisible ()) {
                Dimension kidSize = kid.getPreferredSize ();
                // Every child gets the inner width less a gap on each side, and its preferred
                // height; nothing is stretched toward the container height.
                kidList[j].setBounds (xpos, ypos, resWidth, kidSize.height);
                ypos += kidSize.height + vgap;
            }
        }
    }
}
