// Stand-in for JBuilder's com.borland.jbcl.layout.PaneConstraints, written for this project:
// how a component joins a PaneLayout. "name" is the new component's pane name; the pane named
// "splitComponentName" is split, and the new component gets the "position" side of it
// (TOP, BOTTOM, LEFT or RIGHT) with "proportion" (0..1) of its area. ROOT makes the component
// the first pane, which fills the whole container.
package com.borland.jbcl.layout;

public class PaneConstraints {

	public static final String TOP = "Top";
	public static final String BOTTOM = "Bottom";
	public static final String LEFT = "Left";
	public static final String RIGHT = "Right";
	public static final String ROOT = "Root";

	String name;
	String splitComponentName;
	String position;
	float proportion;

	public PaneConstraints(String name, String splitComponentName, String position, float proportion) {
		this.name = name;
		this.splitComponentName = splitComponentName;
		this.position = position;
		this.proportion = proportion;
	}

	public String toString() {
		return "PaneConstraints[" + name + "," + splitComponentName + "," + position + "," + proportion + "]";
	}
}
