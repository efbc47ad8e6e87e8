/*
 * Paints the icon's image stretched to the component's current width and height, filling
 * transparent pixels with white at alpha 50 of 255, so the result looks washed out.
 */
package com.nokia.em.elm.gui.elmmain.startup;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.ImageIcon;
import javax.swing.JComponent;

/**
* That class is used for making fading effect for image
*
*
*/
public class FaderPanel extends JComponent {

	private static final long serialVersionUID = 4193685211005002001L;
	
	private ImageIcon imageIcon;

	public FaderPanel(ImageIcon imageIcon) {
		this.imageIcon = imageIcon;
	}

	public void paintComponent(Graphics g) {
		int height = this.getSize().height;
		int width = this.getSize().width;
		g.drawImage(imageIcon.getImage(), 0, 0, width, height,
				new Color(255, 255, 255, 50), this);

	}
}
