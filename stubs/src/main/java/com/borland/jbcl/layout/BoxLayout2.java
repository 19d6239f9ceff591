// Stand-in for JBuilder's com.borland.jbcl.layout.BoxLayout2, written for this project:
// javax.swing.BoxLayout with a no-argument constructor (stacking along the Y axis). A BoxLayout
// needs its container up front, so one is made for the container the first time it is asked.
package com.borland.jbcl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager2;

import javax.swing.BoxLayout;

public class BoxLayout2 implements LayoutManager2 {

	private Container target;
	private BoxLayout box;

	public BoxLayout2() {
	}

	private BoxLayout boxFor(Container container) {
		if (box == null || target != container) {
			target = container;
			box = new BoxLayout(container, BoxLayout.Y_AXIS);
		}
		return box;
	}

	public void addLayoutComponent(Component comp, Object constraints) {
	}

	public void addLayoutComponent(String name, Component comp) {
	}

	public void removeLayoutComponent(Component comp) {
	}

	public Dimension preferredLayoutSize(Container container) {
		return boxFor(container).preferredLayoutSize(container);
	}

	public Dimension minimumLayoutSize(Container container) {
		return boxFor(container).minimumLayoutSize(container);
	}

	public Dimension maximumLayoutSize(Container container) {
		return boxFor(container).maximumLayoutSize(container);
	}

	public float getLayoutAlignmentX(Container container) {
		return boxFor(container).getLayoutAlignmentX(container);
	}

	public float getLayoutAlignmentY(Container container) {
		return boxFor(container).getLayoutAlignmentY(container);
	}

	public void invalidateLayout(Container container) {
		boxFor(container).invalidateLayout(container);
	}

	public void layoutContainer(Container container) {
		boxFor(container).layoutContainer(container);
	}
}
