package com.jalsalor.widgets;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;

import javax.swing.JPanel;
import javax.swing.border.AbstractBorder;

/**
 * Status bar (footer panel) with a user area on the left and the window's resize corner on the
 * right.
 */
public class Statusbar extends JPanel {
	private JPanel userArea = null;
	private ResizeCorner titleBar = null;


	/**
	 * Construct an empty footer panel.
	 */
	public Statusbar() {
		this(null);
	}
	
	/**
	 * Construct a footer panel with the specified parent.
	 * 
	 * @param parent
	 */
	public Statusbar(final Window parent) {
		setLayout(new GridBagLayout());
		setBorder(new EdgeBorder());

		userArea = new JPanel();
		userArea.setMinimumSize(new Dimension(0, 14));

		userArea.setLayout(new FlowLayout(FlowLayout.LEADING,4,2));
		
		setUserArea(userArea);
		GridBagConstraints dbgc = new GridBagConstraints();
		dbgc.gridx = 1;
		dbgc.gridy = 0;
		dbgc.weightx = 0.0;
		dbgc.weighty = 0.0;
		dbgc.insets = new Insets(0, 0, 0, 0);
		dbgc.anchor = GridBagConstraints.LAST_LINE_END;
		dbgc.fill = GridBagConstraints.NONE;

		titleBar = new ResizeCorner(parent);
		add(titleBar,dbgc);
	}

	/**
	 * Set a new panel to be the left side of the footer.
	 * 
	 * @param userArea
	 *            the new left panel
	 */
	public void setUserArea(JPanel userArea) {
		if (this.userArea != null)
			remove(this.userArea);
		this.userArea = userArea;

		GridBagConstraints dbgc = new GridBagConstraints();
		dbgc.gridx = 0;
		dbgc.gridy = 0;
		dbgc.weightx = 1.0;
		dbgc.weighty = 0.0;
		dbgc.anchor = GridBagConstraints.LAST_LINE_START;
		dbgc.insets = new Insets(0, 0, 0, 0);
		dbgc.fill = GridBagConstraints.BOTH;
		add(this.userArea, dbgc);

		validate();
	}

	/**
	 * Return the left panel of the this footer.
	 * 
	 * @return the left panel of the footer
	 */
	public JPanel getUserArea() {
		return userArea;
	}

	/**
	 * Set the parent of the footer.
	 * 
	 * @param parent
	 */
	public void setParentFrame(Window parent) {
		titleBar.setParent(parent);
	}

	/**
	 * Draws highlight lines at the top and a shadow line at the bottom.
	 */
	private static class EdgeBorder extends AbstractBorder {
		private Color shadowColor = new Color(214, 211, 206);
		private Color highlightColor = new Color(240, 240, 240);

		protected Insets insets = new Insets(2, 1, 1, 1);

		public EdgeBorder() {
		}
		public void paintBorder(Component c, Graphics g, int x, int y, int w,
				int h) {
			Color oldColor = g.getColor();

			g.setColor(Color.white);
			g.translate(x, y);

			g.drawLine(0, 0, w - 1, 0);
			g.setColor(highlightColor);
			g.drawLine(0, 1, w - 1, 1);
			g.setColor(shadowColor);
			g.drawLine(0, h - 1, w - 1, h - 1);

			g.translate(-x, -y);
			g.setColor(oldColor);
		}

		public Insets getBorderInsets(Component c) {
			return insets;
		}

	}
}
