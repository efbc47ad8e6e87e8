/*
 * Paints a button border as an antialiased rounded outline in a UIManager color, followed by a
 * shadow built from a UIManager color array. The antialiasing state and the caller's color are
 * saved before drawing and restored afterwards. The two lookup keys are unmasked once, when the
 * class loads.
 */
package com.nokia.laf.borders;

import com.nokia.laf.util.GraphicsUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.UIManager;

public class RoundedButtonBorder extends BaseBorder {
	
	/**
	 * Slot 0 holds the key for the shadow's Color[] entry, and slot 1 holds the key for the
	 * outline color.
	 */
	private static final String[] keys;

	static {

		keys = new String[2];
		keys[0] = decode("");
		keys[1] = decode("");

	}

	// UI keys are stored XOR-masked
	private static String decode(String s) {
		// Each char is XORed with a mask chosen by its index mod 5. XOR undoes itself, so the same
		// routine both masks and unmasks. The result is interned, so equal keys share one String
		// instance.
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 57;
				break;
			case 1:
				mask = 115;
				break;
			case 2:
				mask = 95;
				break;
			case 3:
				mask = 19;
				break;
			default:
				mask = 43;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}


	public RoundedButtonBorder() {
        super(2, 3, 5, 4);
    }

	public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
		
		final Color c1 = g.getColor();
		Object obj = GraphicsUtil.enableAntialiasing(g);
		// The outline spans x+2 to x+w-4 across and y+1 to y+h-5 down; for example, w=100 draws
		// from x+2 to x+96.
		g.setColor(UIManager.getColor(keys[1]));
		((Graphics2D)g).drawRoundRect(x + 2, y + 1, w - 6, h - 6, 6, 6);

		final Insets ins = new Insets(1, 2, 4, 3);
		// The cast requires the UIManager entry to be a Color[]; any other type throws
		// ClassCastException.
		final Color[] cs = (Color[])UIManager.get(keys[0]);
		GraphicsUtil.paintShadow(((Graphics2D)g), cs, ins, x, y, w, h, 6);
		GraphicsUtil.restoreAntialiasing(g, obj);
		g.setColor(c1);
	}

}
