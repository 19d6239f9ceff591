// Stand-in for JBuilder's com.borland.jbcl.control.GroupBox, written for this project:
// a JPanel with a titled etched border whose title is the box's label. Children are laid out
// by whatever layout the caller sets (the JPanel default until then); the box's font and
// foreground colour are used for the title, as JBuilder did.
package com.borland.jbcl.control;

import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.UIResource;

public class GroupBox extends JPanel {

	private TitledBorder titledBorder;
	private String textureName;

	public GroupBox() {
		super();
		titledBorder = new TitledBorder(BorderFactory.createEtchedBorder(), "");
		applyTitleStyle();
		setBorder(titledBorder);
	}

	/** The text shown in the border; never null. */
	public String getLabel() {
		String title = titledBorder.getTitle();
		return title == null ? "" : title;
	}

	public void setLabel(String label) {
		titledBorder.setTitle(label == null ? "" : label);
		revalidate();
		repaint();
	}

	/** JBuilder drew a texture behind the box; here the name is only remembered. */
	public void setTextureName(String textureName) {
		this.textureName = textureName;
	}

	public void setFont(Font font) {
		super.setFont(font);
		applyTitleStyle();
	}

	public void setForeground(Color color) {
		super.setForeground(color);
		applyTitleStyle();
	}

	// A font or colour the caller chose goes to the title; look-and-feel defaults leave the
	// border's own defaults in place.
	private void applyTitleStyle() {
		if (titledBorder == null) {
			return; // called from the JPanel constructor
		}
		Font font = getFont();
		titledBorder.setTitleFont(font == null || font instanceof UIResource ? null : font);
		Color color = getForeground();
		titledBorder.setTitleColor(color == null || color instanceof UIResource ? null : color);
		repaint();
	}
}
