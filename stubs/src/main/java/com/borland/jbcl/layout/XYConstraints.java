// Stand-in for JBuilder's com.borland.jbcl.layout.XYConstraints, written for this project:
// the place of one component in an XYLayout. A width or height <= 0 means "use the
// component's preferred width/height".
package com.borland.jbcl.layout;

public class XYConstraints implements Cloneable {

	int x;
	int y;
	int width;
	int height;

	public XYConstraints(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public Object clone() {
		return new XYConstraints(x, y, width, height);
	}

	public String toString() {
		return "XYConstraints[" + x + "," + y + "," + width + "," + height + "]";
	}
}
