/*
 * Draws the decorated frame of a JRootPane: stacked outer rings, a title-area gradient, a small
 * color block and accent lines, with colors chosen by the pane's decoration style. paintBorder
 * draws the rings first through drawWindowFrame and then paints the title details over them.
 * Colors come from the look-and-feel defaults under keys held in lookupKeys, which getColorsKey
 * and getBorderColorKey pick by style: warning dialog, error dialog or anything else. The white
 * margin, the highlight rows and the icon shading depend on one flag, bcond1, which the labeled
 * block in paintBorder sets.
 */
package com.nokia.laf.borders;

import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.util.GradientUtil;
import com.nokia.laf.util.GraphicsUtil;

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

public class WindowFrameBorder extends BaseBorder {
	/**
	 * The keys are used by index: 0–2 are gradient color arrays for error, warning and other
	 * styles, 3 is the warning top color, 4–6 are accent color arrays for other, error and warning
	 * styles, 7 is the active bottom-line color and 8 is a selection background array.
	 */
	private static final String[] lookupKeys = (new String[] {
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode("")
	
    });

	public WindowFrameBorder() {
		super(4, 4, 5, 4);
	}

	// Lookup keys are stored XOR-encoded with a repeating five value mask
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 57;
				break;
			case 1:
				mask = 9;
				break;
			case 2:
				mask = 106;
				break;
			case 3:
				mask = 21;
				break;
			default:
				mask = 44;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		// Each char is XORed with a mask picked by its index modulo 5, so applying the same masks
		// again restores the input. Interning lets equal keys share one String instance.
		return new String(chars).intern();
	}

	/**
	 * The component must be a JRootPane, or the cast throws ClassCastException. The frame rings
	 * are drawn before the title details, so the later lines paint over them.
	 */
	public void paintBorder(Component component, Graphics g, int x, int y, int width, int height) {
		boolean bconn = BaseBorder.countingEnabled;
		Window window = SwingUtilities.getWindowAncestor(component);
		JRootPane rootPane = (JRootPane) component;
		drawWindowFrame(component, g, x, y, width, height, window);
		Color colors[] = (Color[]) UIManager.get(getColorsKey(rootPane));
		boolean bcond1 = false;
		// Warning dialogs take their color from key 3 and leave the block with bcond1 false unless
		// countingEnabled is set, in which case they fall through to the else branch. Error
		// dialogs use colors[1] and set bcond1 only when countingEnabled is set. Every other style
		// sets bcond1 to true.
		topColor: {
			// Dialog styles draw the top boundary with their own color
			if (rootPane.getWindowDecorationStyle() == JRootPane.WARNING_DIALOG) {
				g.setColor(GraphicsUtil.getColor(lookupKeys[3]));
				if (!bconn) {
					break topColor;
				}
			}
			if (rootPane.getWindowDecorationStyle() == JRootPane.ERROR_DIALOG) {
				g.setColor(colors[1]);
				if (bconn) {
					bcond1 = true;
				}
			} else {
				bcond1 = true;
			}
		}
		// Top outer boundary
		int borderWidth = 1;

		// Draw white margin
		if (bcond1) {
			g.setColor(NokiaLookAndFeel.getWhite());
			g.fillRect(x + 1, y + 2, width - 2, borderWidth);
		}
	
		// Outer boundary
		g.drawLine(x + 1, y + 1, width - 2, y + 1);
		Insets borderInstes = getBorderInsets(component);

		// Custom decorated panes start the gradient right below the outer boundary
		int gradientY = GraphicsUtil.isCustomDecorated(rootPane) ? 2 : borderInstes.top;
		// With a custom-decorated pane gradientY is 2, so the gradient is 30 pixels high and ends
		// at y + 32. Otherwise it starts at the top border inset.
		int gradientHeight = 32 - gradientY;

		// Gradient
		GradientUtil.paintInvertedGradient((JComponent) component, g, colors, x + borderWidth + 4, y + gradientY, (width -
			borderWidth - 4) - borderWidth, gradientHeight);

		// Draw color blob
		g.setColor(colors[0]);
		// With borderWidth 1, the block covers x+1..x+4 and y+2..y+10, to the left of where the
		// gradient begins at x+5.
		g.fillRect(x + borderWidth, y + 1 + borderWidth, 4, 9);

		// Draw highlight boundary
		if (bcond1) {
			g.setColor(NokiaLookAndFeel.getWhite());
			// These rows use the absolute y values 2 and 3, not the y parameter.
			g.drawLine(x + 1, 2, (x + width) - 2, 2);
			g.drawLine(x + 1, 3, (x + width) - 2, 3);
		}
		drawTitleAccents(g, x, y, width, rootPane);
		// Shading is skipped for inactive or absent windows and for custom-decorated panes.
		if (bcond1 && window != null && window.isActive()) {
			if (!GraphicsUtil.isCustomDecorated(rootPane)) {
				drawIconShading(g, rootPane);
			}
		}
	}

	private void drawTitleAccents(Graphics g, int x, int y, int maxWidth, JRootPane rootPane) {
		Color borderColor[] = (Color[]) UIManager.get(getBorderColorKey(rootPane));
		
		g.setColor(borderColor[0]);
		g.drawLine(x + 1, y + 10, x + 4, y + 10);
		g.setColor(borderColor[1]);
		// The accent color arrays need at least two entries: index 0 is used for the left tick at
		// y+10 and index 1 for the right tick at y+31.
		g.drawLine((x + maxWidth) - 5, y + 31, ((x + maxWidth) - 2) , y + 31);
		g.setColor(NokiaLookAndFeel.getWhite());
		g.drawLine((x + maxWidth) - 4, y + 32, ((x + maxWidth) - 4), y + 32);

	}

	private void drawWindowFrame(Component c, Graphics g, int x, int y, int w, int h, Window window) {
		boolean windowIsActive;

		// A component with no window ancestor is painted as inactive.
		if (window == null) {
			windowIsActive = false;
		} else {
			windowIsActive = window.isActive();
		}

		if (windowIsActive) {
			g.setColor(UIManager.getColor(lookupKeys[7]));
			// The bottom line is drawn at the absolute x 0 across the full width, then h shrinks
			// by one so the rings stop above that line.
			g.drawLine(0, (h - 1), (w -1), (h - 1));
			h = h - 1;
			// All three borders share one origin, so each thinner one overwrites the outer rings
			// of the one before it. The result, from the outside in, is one focus-color ring, two
			// rings of 255 white and one ring of 250 gray.
			BorderFactory.createLineBorder(new Color(250, 250, 250), 4).paintBorder(c, g, x, y, w, h);
			BorderFactory.createLineBorder(new Color(255, 255, 255), 3).paintBorder(c, g, x, y, w, h);
			BorderFactory.createLineBorder(NokiaLookAndFeel.getFocusColor(), 1).paintBorder(c, g, x, y, w, h);
			
			if (BaseBorder.countingEnabled) {
				BorderFactory.createLineBorder(new Color(255, 255, 255), 4).paintBorder(c, g, x, y, w, h);
				BorderFactory.createLineBorder(new Color(235, 235, 235), 3).paintBorder(c, g, x, y, w, h);
				BorderFactory.createLineBorder(new Color(180, 180, 180), 1).paintBorder(c, g, x, y, w, h);
			}
			return;
		}             
		// Inactive window
		BorderFactory.createLineBorder(new Color(255, 255, 255), 4).paintBorder(c, g, x, y, w, h);
		BorderFactory.createLineBorder(new Color(235, 235, 235), 3).paintBorder(c, g, x, y, w, h);
		BorderFactory.createLineBorder(new Color(180, 180, 180), 1).paintBorder(c, g, x, y, w, h);
	}

	private void drawIconShading(Graphics g, JRootPane rootPane) {
		g.setColor(NokiaLookAndFeel.getWhite());
		// Coordinates are absolute, not offset by the border's x and y.
		g.fillRect(1, 8, 3, 3);
		Color selectionBackgrounds[] = (Color[]) UIManager.get(lookupKeys[8]);
		Color focusBlue = selectionBackgrounds[0];

		Color focusColor = focusBlue;
		g.setColor(GraphicsUtil.withAlpha(focusColor, 255));
		g.drawLine(1, 10, 3, 10);
		// The rows get fainter from y=10 to y=8: alpha 255, then 90 or 130, then 9 or 14, with the
		// lower value used when the window is active.
		g.setColor(GraphicsUtil.withAlpha(focusColor, GraphicsUtil.isWindowActive(rootPane) ? 90 : 130));
		g.drawLine(1, 9, 3, 9);
		g.setColor(GraphicsUtil.withAlpha(focusColor, GraphicsUtil.isWindowActive(rootPane) ? 9 : 14));
		g.drawLine(1, 8, 3, 8);
	}

	/**
	 * Maps the decoration style to accent color keys 6 (warning), 5 (error) or 4 (any other
	 * style).
	 */
	private String getBorderColorKey(JRootPane rootPane) {
		int decorationStyle = rootPane.getWindowDecorationStyle();
		if (decorationStyle == JRootPane.WARNING_DIALOG) {
			return lookupKeys[6];
		}
		else if (decorationStyle == JRootPane.ERROR_DIALOG) {
			return lookupKeys[5];
		}
		else {
			return lookupKeys[4];
		}
	}

	/**
	 * Maps the decoration style to gradient color keys 1 (warning), 0 (error) or 2 (any other
	 * style).
	 */
	private String getColorsKey(JRootPane rootPane) {
		int decorationStyle = rootPane.getWindowDecorationStyle();

		if (decorationStyle == JRootPane.WARNING_DIALOG) {
			return lookupKeys[1];
		}
		else if (decorationStyle == JRootPane.ERROR_DIALOG) {
			return lookupKeys[0];
		}
		else {
			return lookupKeys[2];
		}
	}
}
