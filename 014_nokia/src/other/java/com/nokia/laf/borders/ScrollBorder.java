/*
 * Chooses a border style by context. A component whose parent is a split pane gets a bottom-band
 * border. A scroll pane viewing a JTable without a custom renderer gets a single top line, with a
 * top inset of 1 and no other insets. Every other component gets a rounded shape from the shared
 * painter. getBorderInsets tests the table case first, while paintBorder tests the split-pane
 * parent first. The split-pane border and the corner radius are statics set when the class loads.
 */
package com.nokia.laf.borders;

import com.nokia.laf.ColorScheme;
import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.util.BackgroundPainter;
import com.nokia.laf.util.LookAndFeelUtil;
import com.nokia.widgets.util.ComponentUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;
import javax.swing.plaf.ColorUIResource;

public class ScrollBorder extends BaseBorder {

	private static final String borderColorKey;
	private static final int cornerRadius;
	/**
	 * One shared BottomBorder instance serves every ScrollBorder.
	 */
	private static Border splitPaneBorder;

	static {
		borderColorKey = decode("");
		splitPaneBorder = new BottomBorder();
		// The radius is read once, so later theme changes do not reach this class.
		cornerRadius = ColorScheme.getCornerRadius();
	}

	/**
	 * Removes the repeating five-value XOR mask from an encoded key.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int index = 0;
		do {
			int mask;
			switch (index % 5) {
			case 0:
				mask = 116;
				break;
			case 1:
				mask = 25;
				break;
			case 2:
				mask = 70;
				break;
			case 3:
				mask = 28;
				break;
			default:
				mask = 47;
				break;
			}
			chars[index] = (char) (chars[index] ^ mask);
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

	public ScrollBorder() {
		// top, left, bottom, right
		super(2, 2, 2, 2);
	}

	/**
	 * Returns the border insets in a new Insets object.
	 */
	@Override
	public Insets getBorderInsets(Component c) {
		return this.getBorderInsets(c, new Insets(0, 0, 0, 0));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Insets getBorderInsets(Component c, Insets insets) {
		// Special handling for tables
		if (c instanceof JScrollPane) {
			JScrollPane sp = (JScrollPane) c;
			if ((sp.getViewport().getView() instanceof JTable)) {
				JTable table = (JTable) sp.getViewport().getView();
				// A table with a custom renderer falls through and keeps the regular insets.
				if (!ComponentUtil.hasCustomRenderer(table)) {
					insets.top = 1;
					insets.left = 0;
					insets.right = 0;
					insets.bottom = 0;
					return insets;
				}
			}
		}

		if (c.getParent() instanceof JSplitPane) {
			// The values are copied into the caller's object instead of returning the shared
			// border's Insets, so the caller can reuse its own instance.
			Insets tmpInsets = splitPaneBorder.getBorderInsets(c);
			insets.top = tmpInsets.top;
			insets.left = tmpInsets.left;
			insets.right = tmpInsets.right;
			insets.bottom = tmpInsets.bottom;
			return insets;
		}
		return super.getBorderInsets(c, insets);
	}

	/**
	 * Paints the bottom border inside split panes, a single top line over
	 * tables, and the rounded border otherwise.
	 */
	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width,
			int height) {
		if (c.getParent() instanceof JSplitPane) {
			splitPaneBorder.paintBorder(c, g, x, y, width, height);
			return;
		}
		if (c instanceof JScrollPane) {
			JScrollPane sp = (JScrollPane) c;
			if (sp.getViewport().getView() instanceof JTable) {
				JTable table = (JTable) sp.getViewport().getView();
				// A disabled table that is not inside a split pane gets no border at all.
				if (!table.isEnabled())
					return;
				if (!ComponentUtil.hasCustomRenderer(table)) {
					g.setColor(UIManager.getColor(borderColorKey));
					// The line runs along the top edge, inset 5 px on the left and 7 px on the
					// right.
					g.drawLine(x + 5, y, x + width - 7, y);
					return;
				}
			}
		}
		// getBorderInsets here goes through this class's override, so the shape follows the same
		// insets that layout sees.
		LookAndFeelUtil.paintBorderShape(c, g, x, y, width, height,
				getBorderInsets(c), cornerRadius);
	}

	private static class BottomBorder extends AbstractBorder {
		private static final String gradientColorKey;

		static {
			gradientColorKey = decode("");
		}

		/**
		 * Removes the repeating five-value XOR mask from an encoded key.
		 */
		private static String decode(String encoded) {
			char[] chars = encoded.toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 5) {
				case 0:
					mask = 70;
					break;
				case 1:
					mask = 120;
					break;
				case 2:
					mask = 101;
					break;
				case 3:
					mask = 55;
					break;
				default:
					mask = 93;
					break;
				}
				chars[index] = (char) (chars[index] ^ mask);
				index++;
			} while (index < chars.length);
			return new String(chars).intern();
		}

		public BottomBorder() {
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public Insets getBorderInsets(Component c, Insets insets) {
			// Zero top inset and a 5 px bottom inset leave room only for the bottom band.
			insets.top = 0;
			insets.left = 2;
			insets.bottom = 5;
			insets.right = 2;
			return insets;
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public Insets getBorderInsets(Component c) {
			return this.getBorderInsets(c, new Insets(0, 0, 0, 0));
		}

		@Override
		public void paintBorder(Component c, Graphics g, int x, int y,
				int width, int height) {
			// First, fill the bottom band with white
			ColorUIResource white = NokiaLookAndFeel.getWhite();

			Color[] whiteColors = new Color[] { white, white };
			Shape oldClip = g.getClip();
			int h = 8;
			// Clipping to the bottom 8 px limits the white fill to the band; with height 40 only
			// rows 32 to 39 are painted.
			g.clipRect(x, y + height - h, width, h);
			// The shape starts 10 px above the bottom and is 7 px tall, so only its lower part
			// falls inside the clip.
			Shape fillShape = LookAndFeelUtil.createBorderShape((JComponent) c,
					x + 3, y + height - 1 - h - 1, width - 6, h - 1,
					cornerRadius, 1, false);

			BackgroundPainter.fillGradient((JComponent) c, g, whiteColors,
					fillShape);
			// The clip is restored before the outline so that the gradient outline can cover the
			// whole component.
			g.setClip(oldClip);

			// This key must map to a Color array in UIManager.
			Color[] colors = (Color[]) UIManager.get(gradientColorKey);
			LookAndFeelUtil.paintGradientBorder((Graphics2D) g, colors,
					new Insets(1, 2, 3, 2), x, y, width, height, cornerRadius);
		}

	}

}
