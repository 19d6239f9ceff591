// Stand-in for JBuilder's com.borland.jbcl.layout.XYLayout, written for this project:
// absolute positioning. Each component sits at its XYConstraints (inside the container's
// insets); a width/height <= 0 takes the component's preferred width/height. The preferred
// (and minimum) size of the container is the bounding box of its visible children.
package com.borland.jbcl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.Rectangle;
import java.util.Hashtable;

public class XYLayout implements LayoutManager2 {

	private Hashtable constraints = new Hashtable();

	public XYLayout() {
	}

	public void addLayoutComponent(Component comp, Object constr) {
		if (constr instanceof XYConstraints) {
			constraints.put(comp, ((XYConstraints) constr).clone());
		} else {
			constraints.put(comp, new XYConstraints(0, 0, 0, 0));
		}
	}

	public void addLayoutComponent(String name, Component comp) {
		addLayoutComponent(comp, null);
	}

	public void removeLayoutComponent(Component comp) {
		constraints.remove(comp);
	}

	// The bounds of a component relative to the inside of the insets.
	private Rectangle boundsOf(Component comp) {
		XYConstraints c = (XYConstraints) constraints.get(comp);
		if (c == null) {
			c = new XYConstraints(0, 0, 0, 0);
		}
		Rectangle r = new Rectangle(c.x, c.y, c.width, c.height);
		if (r.width <= 0 || r.height <= 0) {
			Dimension d = comp.getPreferredSize();
			if (r.width <= 0) {
				r.width = d.width;
			}
			if (r.height <= 0) {
				r.height = d.height;
			}
		}
		return r;
	}

	public Dimension preferredLayoutSize(Container target) {
		synchronized (target.getTreeLock()) {
			Insets insets = target.getInsets();
			int w = 0;
			int h = 0;
			int n = target.getComponentCount();
			for (int i = 0; i < n; i++) {
				Component comp = target.getComponent(i);
				if (comp.isVisible()) {
					Rectangle r = boundsOf(comp);
					w = Math.max(w, r.x + r.width);
					h = Math.max(h, r.y + r.height);
				}
			}
			return new Dimension(insets.left + w + insets.right, insets.top + h + insets.bottom);
		}
	}

	public Dimension minimumLayoutSize(Container target) {
		return preferredLayoutSize(target);
	}

	public Dimension maximumLayoutSize(Container target) {
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	public float getLayoutAlignmentX(Container target) {
		return 0.5f;
	}

	public float getLayoutAlignmentY(Container target) {
		return 0.5f;
	}

	public void invalidateLayout(Container target) {
	}

	public void layoutContainer(Container target) {
		synchronized (target.getTreeLock()) {
			Insets insets = target.getInsets();
			int n = target.getComponentCount();
			for (int i = 0; i < n; i++) {
				Component comp = target.getComponent(i);
				if (comp.isVisible()) {
					Rectangle r = boundsOf(comp);
					comp.setBounds(insets.left + r.x, insets.top + r.y, r.width, r.height);
				}
			}
		}
	}

	public String toString() {
		return getClass().getName();
	}
}
