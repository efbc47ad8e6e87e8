/*
 * Paints a decorated JRootPane frame: outer outline, top line, title bar, small accent marks and,
 * for some windows, white highlight rows and an icon highlight. The decoration style picks the
 * UIManager color arrays through getBorderKey and getBackgroundKey: 8 for warning, 4 for error,
 * and a default set for all others. Whether the window is active changes the outline colors and
 * gates the icon highlight. Several draws use whatever color was set last, so the order of
 * setColor calls in paintBorder matters.
 */
package com.jalsalor.laf.borders;

import com.jalsalor.laf.CustomMetalLookAndFeel;
import com.jalsalor.laf.util.ColorUtil;
import com.jalsalor.laf.util.PainterUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class WindowBorder extends BaseBorder {
	public WindowBorder() {
		super(4, 4, 5, 4);
	}

	public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
		boolean shouldPaintHighlight = false;

		Window window = SwingUtilities.getWindowAncestor(c);

		// The cast means this border works only on a JRootPane.
		JRootPane rootPane = (JRootPane) c;

		// The outline comes first so the title bar and marks are drawn over it.
		paintFrameOutline(c, g, x, y, w, h, window);

		Color[] borderColors = (Color[]) UIManager
				.get(getBorderKey(rootPane));

		// 8 = JRootPane.WARNING_DIALOG, 4 = JRootPane.ERROR_DIALOG
		decoration: {
			// A warning dialog sets the top line to color strings[5] and leaves the block, unless
			// sharedFlag is nonzero. Style 4 uses borderColors[1]. Every other style, including a
			// warning that falls through, fills a white row at y + 2 and leaves white set for the
			// top line.
			if (rootPane.getWindowDecorationStyle() == 8) {
				g.setColor(ColorUtil.getColor(strings[5]));
				if (BaseBorder.sharedFlag == 0)
					break decoration;
			}
			if (rootPane.getWindowDecorationStyle() == 4) {
				g.setColor(borderColors[1]);
				if (BaseBorder.sharedFlag != 0) {
					shouldPaintHighlight = true;
					g.setColor(CustomMetalLookAndFeel.getWhite());
					g.fillRect(x + 1, y + 2, w - 2, 1);
				}
			} else {
				shouldPaintHighlight = true;
				g.setColor(CustomMetalLookAndFeel.getWhite());
				g.fillRect(x + 1, y + 2, w - 2, 1);
			}
		}

		// Drawn in whatever color the block above left set; the end x is w - 2, not x + w - 2.
		g.drawLine(x + 1, y + 1, w - 2, y + 1);

		Insets insets = getBorderInsets(c);

		// Compact windows start the bar 2 down, others at the top inset; since the bar ends at y +
		// 32, a top inset of 4 gives a bar 28 high.
		int topOfBar = ColorUtil.isCompactWindow(rootPane) ? 2 : insets.top;

		PainterUtil.paintTitleBar((JComponent) c, g, borderColors, x + 5, y
				+ topOfBar, w - 6, 32 - topOfBar);

		g.setColor(borderColors[0]);
		// A 4 by 9 block at the left edge in the first border color.
		g.fillRect(x + 1, y + 2, 4, 9);

		// These two white rows use absolute y 2 and 3, ignoring y.
		if (shouldPaintHighlight) {
			g.setColor(CustomMetalLookAndFeel.getWhite());
			g.drawLine(x + 1, 2, x + w - 2, 2);
			g.drawLine(x + 1, 3, x + w - 2, 3);
		}

		paintFrameAccents(g, x, y, w, rootPane);

		// The icon highlight needs the highlight flag, an active window and a non-compact pane.
		if ((shouldPaintHighlight) && (window != null)
				&& (window.isActive()) && (!ColorUtil.isCompactWindow(rootPane)))
			paintIconHighlight(g, rootPane);
	}

	/**
	 * Marks a 4-pixel line at the left at y + 10, a 4-pixel line at the right at y + 31 and one
	 * white pixel at y + 32, colored from the background-key array.
	 */
	private void paintFrameAccents(Graphics g, int x, int y, int w,
			JRootPane rootPane) {
		Color[] borderColors = (Color[]) UIManager
				.get(getBackgroundKey(rootPane));

		g.setColor(borderColors[0]);
		g.drawLine(x + 1, y + 10, x + 4, y + 10);

		g.setColor(borderColors[1]);
		g.drawLine(x + w - 5, y + 31, x + w - 2, y + 31);

		g.setColor(CustomMetalLookAndFeel.getWhite());
		g.drawLine(x + w - 4, y + 32, x + w - 4, y + 32);
	}

	/**
	 * Each thinner line border overwrites the outer part of the wider one, so an active frame ends
	 * with a focus-color outer pixel, two white pixels, then one in 250 gray. Before that, a
	 * bottom line in color strings[1] is drawn and h is reduced so the borders stop above it. With
	 * sharedFlag nonzero, the inactive colors below are painted over.
	 */
	private void paintFrameOutline(Component c, Graphics g, int x, int y, int w,
			int h, Window window) {
		if ((window != null) && (window.isActive())) {
			g.setColor(UIManager.getColor(strings[1]));
			g.drawLine(0, h - 1, w - 1, h - 1);

			h--;

			BorderFactory.createLineBorder(new Color(250, 250, 250), 4)
					.paintBorder(c, g, x, y, w, h);
			BorderFactory.createLineBorder(new Color(255, 255, 255), 3)
					.paintBorder(c, g, x, y, w, h);

			BorderFactory.createLineBorder(CustomMetalLookAndFeel.getFocusColor(), 1)
					.paintBorder(c, g, x, y, w, h);

			if (BaseBorder.sharedFlag == 0)
				return;
		}

		BorderFactory.createLineBorder(new Color(255, 255, 255), 4).paintBorder(
				c, g, x, y, w, h);
		BorderFactory.createLineBorder(new Color(235, 235, 235), 3)
				.paintBorder(c, g, x, y, w, h);
		BorderFactory.createLineBorder(new Color(180, 180, 180), 1)
				.paintBorder(c, g, x, y, w, h);
	}

	/**
	 * Fixed coordinates near the top left: a white 3 by 3 square, then rows 10, 9 and 8 in the
	 * first strings[0] color through adjustAlpha with 255, then 90 or 130, then 9 or 14, using the
	 * smaller value when isHighlighted.
	 */
	private void paintIconHighlight(Graphics g, JRootPane rootPane) {
		Color white = CustomMetalLookAndFeel.getWhite();

		g.setColor(white);
		g.fillRect(1, 8, 3, 3);

		Color top = ((Color[]) UIManager.get(strings[0]))[0];

		g.setColor(ColorUtil.adjustAlpha(top, 255));
		g.drawLine(1, 10, 3, 10);

		g.setColor(ColorUtil.adjustAlpha(top, ColorUtil.isHighlighted(rootPane) ? 90
				: 130));
		g.drawLine(1, 9, 3, 9);

		g.setColor(ColorUtil.adjustAlpha(top, ColorUtil.isHighlighted(rootPane) ? 9
				: 14));
		g.drawLine(1, 8, 3, 8);
	}

	/**
	 * Style 8 maps to strings[7], style 4 to strings[8] and all other styles to strings[6].
	 */
	private String getBackgroundKey(JRootPane rootPane) {
		int decorationStyle = rootPane.getWindowDecorationStyle();

		if (decorationStyle == 8)
			return strings[7];
		if (decorationStyle == 4)
			return strings[8];

		return strings[6];
	}

	/**
	 * The same split for the border colors: strings[2], strings[4], else strings[3].
	 */
	private String getBorderKey(JRootPane rootPane) {
		int decorationStyle = rootPane.getWindowDecorationStyle();

		if (decorationStyle == 8)
			return strings[2];
		if (decorationStyle == 4)
			return strings[4];

		return strings[3];
	}

	/**
	 * Key table read by index by the methods above.
	 */
	private static final String[] strings;
	static {
		// string table, each entry XOR-decoded with a five-value key
		String[] tmp = new String[9];
		for (int index = 0; index < tmp.length; index++) {
			String str = "";
			char[] stringCharArray = str.toCharArray();
			int i = 0;
			do {
				int key;
				switch (i % 5) {
				case 0:
					key = 5;
					break;
				case 1:
					key = 108;
					break;
				case 2:
					key = 107;
					break;
				case 3:
					key = 56;
					break;
				default:
					key = 62;
					break;
				}
				stringCharArray[i] = (char) (stringCharArray[i] ^ key);
				i++;
			} while (i < stringCharArray.length);
			tmp[index] = new String(stringCharArray).intern();
		}
		strings = tmp;
	}
}
