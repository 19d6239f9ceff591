// Stand-in for JBuilder's com.borland.jbcl.layout.VerticalFlowLayout, written for this project:
// a FlowLayout turned on its side. Children go top to bottom at their preferred height;
// the alignment (TOP, MIDDLE, BOTTOM, i.e. FlowLayout's LEFT, CENTER, RIGHT) places the column
// vertically. With horizontal fill every child is as wide as the container; with vertical fill
// the last child takes the height that is left. Without either fill a child that no longer fits
// starts a new column to the right, as FlowLayout starts a new row.
package com.borland.jbcl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;

public class VerticalFlowLayout extends FlowLayout {

	public static final int TOP = 0;
	public static final int MIDDLE = 1;
	public static final int BOTTOM = 2;

	private boolean hfill;
	private boolean vfill;

	public VerticalFlowLayout() {
		this(TOP, 5, 5, true, false);
	}

	public VerticalFlowLayout(int alignment, boolean hfill, boolean vfill) {
		this(alignment, 5, 5, hfill, vfill);
	}

	public VerticalFlowLayout(int alignment, int hgap, int vgap, boolean hfill, boolean vfill) {
		super(alignment, hgap, vgap);
		this.hfill = hfill;
		this.vfill = vfill;
	}

	public void setHorizontalFill(boolean hfill) {
		this.hfill = hfill;
	}

	public void setVerticalFill(boolean vfill) {
		this.vfill = vfill;
	}

	public Dimension preferredLayoutSize(Container target) {
		return layoutSize(target, true);
	}

	public Dimension minimumLayoutSize(Container target) {
		return layoutSize(target, false);
	}

	// One column: the widest child by the sum of the heights and the gaps between them.
	private Dimension layoutSize(Container target, boolean preferred) {
		synchronized (target.getTreeLock()) {
			int w = 0;
			int h = 0;
			int count = 0;
			int n = target.getComponentCount();
			for (int i = 0; i < n; i++) {
				Component comp = target.getComponent(i);
				if (comp.isVisible()) {
					Dimension d = preferred ? comp.getPreferredSize() : comp.getMinimumSize();
					w = Math.max(w, d.width);
					if (count > 0) {
						h += getVgap();
					}
					h += d.height;
					count++;
				}
			}
			Insets insets = target.getInsets();
			return new Dimension(w + insets.left + insets.right + 2 * getHgap(),
					h + insets.top + insets.bottom + 2 * getVgap());
		}
	}

	public void layoutContainer(Container target) {
		synchronized (target.getTreeLock()) {
			Insets insets = target.getInsets();
			int hgap = getHgap();
			int vgap = getVgap();
			int maxWidth = Math.max(0, target.getWidth() - insets.left - insets.right - 2 * hgap);
			int maxHeight = Math.max(0, target.getHeight() - insets.top - insets.bottom - 2 * vgap);
			boolean wrap = !hfill && !vfill;

			int x = insets.left + hgap;
			int first = 0;       // first component of the current column
			int used = 0;        // height used in the current column
			int colWidth = 0;
			int inColumn = 0;    // visible components in the current column
			Component last = null;
			int n = target.getComponentCount();
			for (int i = 0; i < n; i++) {
				Component comp = target.getComponent(i);
				if (!comp.isVisible()) {
					continue;
				}
				Dimension d = comp.getPreferredSize();
				int width = hfill ? maxWidth : d.width;
				comp.setSize(width, d.height);
				if (wrap && inColumn > 0 && used + vgap + d.height > maxHeight) {
					placeColumn(target, x, maxHeight - used, first, i);
					x += colWidth + hgap;
					first = i;
					used = 0;
					colWidth = 0;
					inColumn = 0;
				}
				if (inColumn > 0) {
					used += vgap;
				}
				used += d.height;
				colWidth = Math.max(colWidth, width);
				inColumn++;
				last = comp;
			}
			int left = maxHeight - used;
			if (vfill && last != null && left > 0) {
				last.setSize(last.getWidth(), last.getHeight() + left);
				left = 0;
			}
			placeColumn(target, x, left, first, n);
		}
	}

	// Stacks the visible components first..end-1 at x, shifted down by the alignment's share
	// of the height left over in the column.
	private void placeColumn(Container target, int x, int left, int first, int end) {
		int y = target.getInsets().top + getVgap();
		if (left > 0) {
			int align = getAlignment();
			if (align == MIDDLE) {
				y += left / 2;
			} else if (align == BOTTOM || align == TRAILING) {
				y += left;
			}
		}
		for (int i = first; i < end; i++) {
			Component comp = target.getComponent(i);
			if (comp.isVisible()) {
				comp.setLocation(x, y);
				y += comp.getHeight() + getVgap();
			}
		}
	}
}
