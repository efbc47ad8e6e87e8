/*
 * Swing label UI delegate that paints a JLabel's icon and text turned a quarter turn, so the label
 * reads vertically. getPreferredSize swaps the width and height that BasicLabelUI computes. paint
 * lays out icon and text in a view rectangle with width and height swapped, rotates the
 * Graphics2D, paints, and then restores the transform. The layout rectangles and insets are
 * static, so every instance shares them and each paint call overwrites them.
 */
package com.nokia.em.bts.trs.gui.chart;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicLabelUI;

public class VerticalLabelUI
extends BasicLabelUI
{
	/**
	 * Scratch layout objects shared by every instance; the static block creates them and each
	 * paint call overwrites them.
	 */
	private static Rectangle iconBounds;
	private static Rectangle textBounds;
	private static Rectangle viewBounds;
	private static Insets viewInsets;
	/**
	 * True turns the content a quarter turn clockwise, so text reads top to bottom; false turns it
	 * counter-clockwise, so text reads bottom to top.
	 */
	protected boolean myClockwiseTextOrientation;

	public VerticalLabelUI(boolean clockwiseTextOrientation) {
		this.myClockwiseTextOrientation = clockwiseTextOrientation;
	}

	@Override
	public Dimension getPreferredSize(JComponent c) {
		// For example, a horizontal preferred size of 80 by 16 becomes 16 by 80.
		Dimension dim = super.getPreferredSize(c);
		return new Dimension(dim.height, dim.width);
	}

	/**
	 * Swing factory hook; instances made this way use the counter-clockwise orientation.
	 */
	public static ComponentUI createUI(JComponent c) {
		return new VerticalLabelUI(false);
	}

	@Override
	public void paint(Graphics g, JComponent c) {
		boolean stop = GraphModel.stopRequested;
		JLabel label = (JLabel)c;
		String text = label.getText();
		JLabel lbl = label;

		Icon icon = stop ? lbl.getDisabledIcon() : lbl.isEnabled() ? label.getIcon() : lbl.getDisabledIcon();
		if ((icon == null) && (text == null)) {
			return;
		}

		FontMetrics fm = g.getFontMetrics();
		// Passing the shared Insets lets getInsets fill that object instead of allocating a new
		// one on every paint.
		viewInsets = c.getInsets(viewInsets);

		// width and height are swapped because the label is painted rotated
		viewBounds.x = viewInsets.left;
		viewBounds.y = viewInsets.top;
		viewBounds.height = (c.getWidth() - (viewInsets.left + viewInsets.right));
		viewBounds.width = (c.getHeight() - (viewInsets.top + viewInsets.bottom));

		// The shared rectangles still hold the previous call's layout, and layoutCL fills them as
		// output parameters, so they are zeroed first.
		iconBounds.x = (iconBounds.y = iconBounds.width = iconBounds.height = 0);
		textBounds.x = (textBounds.y = textBounds.width = textBounds.height = 0);

		// BasicLabelUI positions the icon and text inside viewBounds and returns the text,
		// shortened if it does not fit the swapped width.
		String clippedText = layoutCL(label, fm, text, icon, viewBounds, iconBounds, textBounds);

		Graphics2D g2d = (Graphics2D)g;
		AffineTransform tr = g2d.getTransform();
		// rotate so that the label content runs vertically
		if (stop) {
			g2d.translate(-c.getHeight(), 0);
		} else if (this.myClockwiseTextOrientation) {
			// After this rotate and translate, a user point (u, v) lands at device (width - v, u),
			// so the laid-out length u runs down the component.
			g2d.rotate(Math.PI / 2);
			g2d.translate(0, -c.getWidth());
		} else {
			// A user point (u, v) lands at device (v, height - u), so u from 0 to the component
			// height runs up the component.
			g2d.rotate(-Math.PI / 2);
			g2d.translate(-c.getHeight(), 0);
		}
		if (stop || icon != null) {
			icon.paintIcon(c, g, iconBounds.x, iconBounds.y);
		}
		if (text != null) {
			int textX = textBounds.x;
			// layoutCL gives the top of the text box, while drawString needs the baseline, so the
			// font ascent is added.
			int textY = textBounds.y + fm.getAscent();
			if (!stop) {
				if (!label.isEnabled()) paintDisabledText(label, g, clippedText, textX, textY); else
					paintEnabledText(label, g, clippedText, textX, textY);
			}
			if (stop) {
				paintDisabledText(label, g, clippedText, textX, textY);
			}
		}
		// Restores the saved transform so that later painting with the same Graphics is not
		// rotated.
		g2d.setTransform(tr);
	}

	static
	{
		iconBounds = new Rectangle();
		textBounds = new Rectangle();
		viewBounds = new Rectangle();
		viewInsets = new Insets(0, 0, 0, 0);
	}
}
