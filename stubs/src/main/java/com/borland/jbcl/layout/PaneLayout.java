// Stand-in for JBuilder's com.borland.jbcl.layout.PaneLayout, written for this project:
// the container is a tree of panes. The first component (or one added at ROOT) fills the
// whole container; each later one splits the pane of the component its PaneConstraints names
// and takes the given side with the given proportion of that pane's area. Removing a
// component gives its area back to the pane it was split from.
package com.borland.jbcl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.Rectangle;

public class PaneLayout implements LayoutManager2 {

	// A leaf holds one component; a split holds two panes side by side (horizontal) or one
	// above the other, the first one getting "proportion" of the width or height.
	private static class Pane {
		Component comp;
		String name;
		boolean horizontal;
		float proportion;
		Pane first;
		Pane second;
		Pane parent;
	}

	private Pane root;

	public PaneLayout() {
	}

	public void addLayoutComponent(Component comp, Object constraints) {
		PaneConstraints pc;
		if (constraints instanceof PaneConstraints) {
			pc = (PaneConstraints) constraints;
		} else {
			String name = constraints instanceof String ? (String) constraints : comp.getName();
			pc = new PaneConstraints(name, null, root == null ? PaneConstraints.ROOT : PaneConstraints.RIGHT, 0.5f);
		}
		removeLayoutComponent(comp);

		Pane leaf = new Pane();
		leaf.comp = comp;
		leaf.name = pc.name;
		if (root == null || pc.position == null || PaneConstraints.ROOT.equalsIgnoreCase(pc.position)) {
			root = leaf; // components of an earlier tree get no area any more
			return;
		}

		Pane target = find(root, pc.splitComponentName);
		if (target == null) {
			target = root;
		}
		float p = Math.max(0f, Math.min(1f, pc.proportion));
		boolean newFirst = PaneConstraints.TOP.equalsIgnoreCase(pc.position)
				|| PaneConstraints.LEFT.equalsIgnoreCase(pc.position);
		Pane split = new Pane();
		split.horizontal = PaneConstraints.LEFT.equalsIgnoreCase(pc.position)
				|| PaneConstraints.RIGHT.equalsIgnoreCase(pc.position);
		split.first = newFirst ? leaf : target;
		split.second = newFirst ? target : leaf;
		split.proportion = newFirst ? p : 1f - p;
		replace(target, split);
		split.first.parent = split;
		split.second.parent = split;
	}

	public void addLayoutComponent(String name, Component comp) {
		addLayoutComponent(comp, name);
	}

	public void removeLayoutComponent(Component comp) {
		Pane leaf = findComponent(root, comp);
		if (leaf == null) {
			return;
		}
		if (leaf == root) {
			root = null;
			return;
		}
		Pane split = leaf.parent;
		Pane sibling = split.first == leaf ? split.second : split.first;
		replace(split, sibling);
	}

	// Puts "with" where "old" is in the tree.
	private void replace(Pane old, Pane with) {
		Pane parent = old.parent;
		with.parent = parent;
		if (parent == null) {
			root = with;
		} else if (parent.first == old) {
			parent.first = with;
		} else {
			parent.second = with;
		}
	}

	private static Pane find(Pane pane, String name) {
		if (pane == null || name == null) {
			return null;
		}
		if (pane.comp != null) {
			return name.equals(pane.name) ? pane : null;
		}
		Pane found = find(pane.first, name);
		return found != null ? found : find(pane.second, name);
	}

	private static Pane findComponent(Pane pane, Component comp) {
		if (pane == null) {
			return null;
		}
		if (pane.comp != null) {
			return pane.comp == comp ? pane : null;
		}
		Pane found = findComponent(pane.first, comp);
		return found != null ? found : findComponent(pane.second, comp);
	}

	private static Dimension size(Pane pane, boolean preferred) {
		if (pane == null) {
			return new Dimension(0, 0);
		}
		if (pane.comp != null) {
			if (!pane.comp.isVisible()) {
				return new Dimension(0, 0);
			}
			return preferred ? pane.comp.getPreferredSize() : pane.comp.getMinimumSize();
		}
		Dimension a = size(pane.first, preferred);
		Dimension b = size(pane.second, preferred);
		if (pane.horizontal) {
			return new Dimension(a.width + b.width, Math.max(a.height, b.height));
		}
		return new Dimension(Math.max(a.width, b.width), a.height + b.height);
	}

	private Dimension layoutSize(Container target, boolean preferred) {
		synchronized (target.getTreeLock()) {
			Dimension d = size(root, preferred);
			Insets insets = target.getInsets();
			return new Dimension(d.width + insets.left + insets.right, d.height + insets.top + insets.bottom);
		}
	}

	public Dimension preferredLayoutSize(Container target) {
		return layoutSize(target, true);
	}

	public Dimension minimumLayoutSize(Container target) {
		return layoutSize(target, false);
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
			int n = target.getComponentCount();
			for (int i = 0; i < n; i++) {
				Component comp = target.getComponent(i);
				if (findComponent(root, comp) == null) {
					comp.setBounds(0, 0, 0, 0);
				}
			}
			Insets insets = target.getInsets();
			Rectangle area = new Rectangle(insets.left, insets.top,
					Math.max(0, target.getWidth() - insets.left - insets.right),
					Math.max(0, target.getHeight() - insets.top - insets.bottom));
			layout(root, area);
		}
	}

	private static void layout(Pane pane, Rectangle r) {
		if (pane == null) {
			return;
		}
		if (pane.comp != null) {
			pane.comp.setBounds(r);
			return;
		}
		if (pane.horizontal) {
			int w = Math.round(r.width * pane.proportion);
			layout(pane.first, new Rectangle(r.x, r.y, w, r.height));
			layout(pane.second, new Rectangle(r.x + w, r.y, r.width - w, r.height));
		} else {
			int h = Math.round(r.height * pane.proportion);
			layout(pane.first, new Rectangle(r.x, r.y, r.width, h));
			layout(pane.second, new Rectangle(r.x, r.y + h, r.width, r.height - h));
		}
	}
}
