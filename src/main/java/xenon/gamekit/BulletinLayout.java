package xenon.gamekit;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

/**
 * A bulletin-board layout: every child keeps the location it was given,
 * and a child with no size yet is given its preferred size.
 * The container's own size is left as its owner sets it.
 */
public class BulletinLayout implements LayoutManager {

	public void addLayoutComponent(String name, Component comp) {
	}

	public void removeLayoutComponent(Component comp) {
	}

 /**
  * the smallest size holding every visible child where it stands.
  */
	public Dimension preferredLayoutSize(Container parent) {
		Dimension dim = new Dimension(0,0);
		Component[] kids = parent.getComponents();
		for (int q=0; q<kids.length; ++q) {
			if (kids[q].isVisible()) {
				Dimension size = kids[q].getSize();
				if (size.width<1 || size.height<1) size = kids[q].getPreferredSize();
				dim.width = Math.max(dim.width, kids[q].getX() + size.width);
				dim.height = Math.max(dim.height, kids[q].getY() + size.height);
			}
		} //for q
		return dim;
	} //preferredLayoutSize()

	public Dimension minimumLayoutSize(Container parent) {
		return preferredLayoutSize(parent);
	} //minimumLayoutSize()

 /**
  * leaves each child where it is, sizing those that have no size yet.
  */
	public void layoutContainer(Container parent) {
		Component[] kids = parent.getComponents();
		for (int q=0; q<kids.length; ++q) {
			Dimension size = kids[q].getSize();
			if (size.width<1 || size.height<1) kids[q].setSize(kids[q].getPreferredSize());
		} //for q
	} //layoutContainer()

} //BulletinLayout

/* eof */
