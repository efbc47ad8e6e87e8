/*
 * Draws a rounded rectangle in a theme color, then paints a gradient outline over it, and restores
 * the color and rendering hints the caller had.
 */
package com.nokia.laf.borders;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import com.nokia.laf.util.LookAndFeelUtil;

import javax.swing.UIManager;

/**
 * Rounded border with a gradient outline.
 */
public class RoundRectBorder extends BaseBorder {

	private static final String[] keys;

	static {
		String[] values = new String[2];
		values[0] = decode("");
		values[1] = decode("");
		keys = values;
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
				mask = 11;
				break;
			case 1:
				mask = 51;
				break;
			case 2:
				mask = 19;
				break;
			case 3:
				mask = 92;
				break;
			default:
				mask = 62;
				break;
			}
			chars[index] = (char) (chars[index] ^ mask);
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

	public RoundRectBorder() {
		// top, left, bottom, right
		super(2, 3, 5, 4);
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width,
			int height) {
		Color oldcolor = g.getColor();
		Object oldHints = LookAndFeelUtil.saveRenderingHints(g);

		// The rectangle sits 2 px right and 1 px down and is 6 px smaller; a 100x30 border gets a
		// 94x24 rectangle at (x+2, y+1).
		g.setColor(UIManager.getColor(keys[1]));
		((Graphics2D) g).drawRoundRect(x + 2, y + 1, width - 6, height - 6, 6,
				6);
		// The first key must map to a Color array in UIManager, because the value is cast before
		// it reaches the gradient painter.
		LookAndFeelUtil.paintGradientBorder((Graphics2D) g,
				(Color[]) UIManager.get(keys[0]), new Insets(1, 2, 4, 3),
				x, y, width, height, 6);

		LookAndFeelUtil.restoreRenderingHints(g, oldHints);
		g.setColor(oldcolor);

	}

}
