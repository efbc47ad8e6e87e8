/*
 * Paints a window frame around a root pane: it fills the window's bounds with the background,
 * draws a drop shadow, then fills one rounded strip along the top and another along the bottom.
 * The top strip's colour is parsed from strings[0] with Color.decode. The bottom strip uses the
 * second entry of a colour array taken from UIManager.
 */
package com.nokia.laf.borders;

import com.nokia.laf.LafDefaults;
import com.nokia.laf.util.GraphicsUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;
import java.awt.Window;

import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class WindowBorder extends BaseBorder {
	private static final int thickness = LafDefaults.getBorderThickness();
	
	public WindowBorder() {
		super(11, 7, 16, 7);
	}

	// Paints the shadow around a root pane and fills its top and bottom edges
	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
		// c must be a JRootPane with a window ancestor, because a null window would make getBounds
		// throw.
		final Window win = SwingUtilities.getWindowAncestor(c);	
		JRootPane pane = (JRootPane) c;
		
		Color[] shadowColors;
		
		shadowColors = (Color[])UIManager.get(strings[2]);
		
		GraphicsUtil.fillBackground(g, win.getBounds());
		
		GraphicsUtil.paintShadow((Graphics2D) g, shadowColors, new Insets(5, 7, 10, 7), 0, 0, w, h, thickness + 2);		
		
		Insets insets = getBorderInsets(c);
		
		// The returned hints object is handed back to GraphicsUtil after both strips are filled.
		Object hints = GraphicsUtil.applyRenderingHints(g);

		// Top edge
		g.setColor(Color.decode(strings[0]));
		// The top strip starts one pixel inside the left inset and is one pixel narrower than the
		// space between the insets. With w of 400 and side insets of 7, it is 385 wide.
		Shape border = GraphicsUtil.createRoundedShape(pane, insets.left + 1, 6, w - (insets
				.left + insets.right) - 1, 7, thickness, 5);
		((Graphics2D) g).fill(border);
		
		// The top edge is sized from the pane's own width rather than w.
		GraphicsUtil.paintTopEdge((Graphics2D)g, pane, insets.left, 5, pane.getWidth() - (insets.left + insets.right) + 1, thickness + 1);
		
		// Bottom edge
		border = GraphicsUtil.createRoundedShape(pane, insets.left, h - insets.bottom, w - (insets
				.left + insets.right) + 1, 7, thickness, 1);
		
		Color[] borderColors = null;
		
		// The array must hold at least two colours, since index 1 is read.
		borderColors = (Color[])UIManager.get(strings[1]);
		
		g.setColor(borderColors[1]);
		
		((Graphics2D) g).fill(border);
		
		GraphicsUtil.restoreRenderingState(g, hints);
	}

	private final static String[] strings = decode(new String[] { "", "", "" });

	// Constant strings are kept XOR-masked and unmasked when the class is loaded
	private static String[] decode(String[] encoded) {
		String[] decoded = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			char[] chars = encoded[i].toCharArray();
			for (int j = 0; j < chars.length; j++) {
				int mask;
				switch (j % 5) {
				case 0:
					mask = 52;
					break;
				case 1:
					mask = 100;
					break;
				case 2:
					mask = 69;
					break;
				case 3:
					mask = 49;
					break;
				default:
					mask = 14;
					break;
				}
				chars[j] = (char) (chars[j] ^ mask);
			}
			decoded[i] = new String(chars).intern();
		}
		return decoded;
	}
	
}
