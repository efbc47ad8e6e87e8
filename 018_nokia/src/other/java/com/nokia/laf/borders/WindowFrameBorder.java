/*
 * Paints the decorated border of a JRootPane: an outer outline, a title-bar background, edge lines
 * and small accents. Colours come from UIManager keys picked by the window decoration style, so
 * warning and error dialogs differ from other windows. The outline colours depend on whether the
 * window ancestor is active. Later fills overwrite earlier pixels, so the order of steps in
 * paintBorder sets the final look.
 */
package com.nokia.laf.borders;

import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.util.BackgroundPainter;
import com.nokia.laf.util.LafPaintUtil;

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

/**
 * Border class to paint JRootPane decorations.
 */
public class WindowFrameBorder extends BaseBorder {

	/**
	 * Index 0 is the active bottom-line colour, 1 the control-edge colours, 2 the warning top-edge
	 * colour, 3–5 the accent keys and 6–8 the border keys.
	 */
	private static final String[] strings = {
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode("")
	};

	/** Decodes a string stored XOR-encoded in the class file. */
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 120;
					break;
				case 1:
					key = 44;
					break;
				case 2:
					key = 112;
					break;
				case 3:
					key = 31;
					break;
				default:
					key = 39;
					break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/** Constructor */
	public WindowFrameBorder() {
		super(4, 4, 5, 4);
	}

	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {

		Window w = SwingUtilities.getWindowAncestor(c);
		// The border must be installed on a JRootPane, or this cast throws.
		JRootPane rootPane = (JRootPane)c;
		boolean whiteTopEdge = fallThrough;
		// No window ancestor is treated as inactive.
		boolean activeWindow = (w != null) && w.isActive();

		paintFrameOutline(c, g, x, y, width, height, w);

		// Index 0 colours the left edge, index 1 the error top edge, and the whole array goes to
		// BackgroundPainter.
		Color[] colors = (Color[])UIManager.get(getBorderKey(rootPane));

		// Top edge colour depends on the decoration style
		if (rootPane.getWindowDecorationStyle() == JRootPane.WARNING_DIALOG) {
			g.setColor(LafPaintUtil.getNamedColor(strings[2]));
		} else if (rootPane.getWindowDecorationStyle() == JRootPane.ERROR_DIALOG) {
			g.setColor(colors[1]);
		} else {
			// Styles other than warning and error force a white top edge.
			whiteTopEdge = true;
		}
		if (whiteTopEdge) {
			g.setColor(NokiaLookAndFeel.getWhite());
			g.fillRect(x + 1, y + 2, width - 2, 1);
		}

		//Draw one pixel line on top
		g.drawLine(x + 1, y + 1, width - 2, y + 1);
		Insets borderInsets = getBorderInsets(c);
		// With a top inset of 4, a non-compact frame's background starts at y+4 with height 28;
		// either way it ends at y+32.
		int topPadding = LafPaintUtil.isCompactFrame(rootPane) ? 2 : borderInsets.top;
		BackgroundPainter.paintBackground((JComponent)c, g, colors, x + 5, y + topPadding,
				width - 6, 32 - topPadding);

		//Draw left edge
		g.setColor(colors[0]);
		// Covers rows y+2 to y+10 in the four leftmost columns.
		g.fillRect(x + 1, y + 2, 4, 9);

		// White lines below the top edge
		if (whiteTopEdge) {
			g.setColor(NokiaLookAndFeel.getWhite());
			// These rows are absolute (2 and 3), not offset by y.
			g.drawLine(x + 1, 2, x + width - 2, 2);
			g.drawLine(x + 1, 3, x + width - 2, 3);
		}

		paintTitleBarAccents(g, x, y, width, rootPane);

		if (whiteTopEdge && activeWindow && !LafPaintUtil.isCompactFrame(rootPane)) {
			paintControlButtonEdge(g, rootPane);
		}

	}

	private void paintTitleBarAccents(Graphics g, int x, int y, int width, JRootPane rootPane) {

		Color[] col = (Color[])UIManager.get(getColorKey(rootPane));
		g.setColor(col[0]);
		// Row y+10 overwrites the bottom row of the left-edge block.
		g.drawLine(x + 1, y + 10, x + 4, y + 10);
		// Bottom corners
		g.setColor(col[1]);
		g.drawLine(x + width - 5, y + 31, x + width - 2, y + 31);
		g.setColor(NokiaLookAndFeel.getWhite());
		// Draws a single pixel.
		g.drawLine(x + width - 4, y + 32, x + width - 4, y + 32);

	}

	private void paintFrameOutline(Component c, Graphics g, int x, int y, int width, int height,
			Window window) {

		// An active window gives up its last row to the bottom line, so the line borders end above
		// it.
		int borderHeight = height;

		if (window != null && window.isActive()) {
			g.setColor(UIManager.getColor(strings[0]));
			g.drawLine(0, borderHeight - 1, width - 1, borderHeight - 1);
			borderHeight--;

			// Borders are painted widest first, each over the last. Active windows end with the
			// focus colour on the outer ring, white on rings 1–2 and 250 grey on ring 3. Inactive
			// windows get 180, 235 and 255.
			BorderFactory.createLineBorder(new Color(250, 250, 250), 4).paintBorder(c, g, x, y,
					width, borderHeight);
			BorderFactory.createLineBorder(new Color(255, 255, 255), 3).paintBorder(c, g, x, y,
					width, borderHeight);
			BorderFactory.createLineBorder(NokiaLookAndFeel.getFocusColor(), 1).paintBorder(c, g,
					x, y, width, borderHeight);

			if (!fallThrough) {
				return;
			}
		}
		BorderFactory.createLineBorder(new Color(255, 255, 255), 4).paintBorder(c, g, x, y,
				width, borderHeight);
		BorderFactory.createLineBorder(new Color(235, 235, 235), 3).paintBorder(c, g, x, y,
				width, borderHeight);
		BorderFactory.createLineBorder(new Color(180, 180, 180), 1).paintBorder(c, g, x, y,
				width, borderHeight);
	}

	private void paintControlButtonEdge(Graphics g, JRootPane rootPane) {

		g.setColor(NokiaLookAndFeel.getWhite());
		// A white 3x3 block at absolute (1,8) is overdrawn row by row with the same colour at
		// alpha 255 on row 10, 90 or 130 on row 9, and 9 or 14 on row 8, fading upward.
		g.fillRect(1, 8, 3, 3);

		Color color = ((Color[])UIManager.get(strings[1]))[0];
		g.setColor(LafPaintUtil.withAlpha(color, 255));
		g.drawLine(1, 10, 3, 10);

		g.setColor(LafPaintUtil.withAlpha(color, LafPaintUtil.isDark(rootPane) ? 90 : 130));
		g.drawLine(1, 9, 3, 9);

		g.setColor(LafPaintUtil.withAlpha(color, LafPaintUtil.isDark(rootPane) ? 9 : 14));
		g.drawLine(1, 8, 3, 8);

	}

	/**
	 * Any style other than warning or error falls to the last key.
	 */
	private String getColorKey(JRootPane rootPane) {
		int decorationStyle = rootPane.getWindowDecorationStyle();
		if (decorationStyle == JRootPane.WARNING_DIALOG) {
			return strings[5];
		} else if (decorationStyle == JRootPane.ERROR_DIALOG) {
			return strings[4];
		} else {
			return strings[3];
		}
	}

	/**
	 * Any style other than warning or error uses index 8, the same fallback rule as getColorKey.
	 */
	private String getBorderKey(JRootPane rootPane) {
		int decorationStyle = rootPane.getWindowDecorationStyle();
		if (decorationStyle == JRootPane.WARNING_DIALOG) {
			return strings[6];
		} else if (decorationStyle == JRootPane.ERROR_DIALOG) {
			return strings[7];
		} else {
			return strings[8];
		}
	}

}
