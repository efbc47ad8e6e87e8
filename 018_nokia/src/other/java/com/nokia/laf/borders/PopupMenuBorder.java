/*
 * Paints an antialiased border around a popup menu, or around another component that names its
 * owner in a client property. paintBorder looks up the owner: a JPopupMenu's invoker, or else the
 * client property. It then decides whether that owner is a top-level JMenu and paints three layers
 * in a fixed order: gradient seams, a background shape, then a bottom strip. Rendering hints are
 * restored at the end. For popups of a top-level menu, and for non-popup components with an owner,
 * the seams are painted in two clipped passes so the side next to the owner differs from the rest.
 */
package com.nokia.laf.borders;

import com.nokia.laf.Palette;
import com.nokia.laf.util.LafPaintUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.UIManager;

/**
 * Border class for popup menus.
 */
public class PopupMenuBorder extends BaseBorder {

	/**
	 * Index 0 is the client property key read by getMenuOwner; index 1 is the UIManager key for
	 * the seam colour array.
	 */
	private static final String[] strings = {
			decode(""), decode("")
	};

	/** Decodes a string stored XOR-encoded in the class file. */
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// The key cycles with the character position modulo 5, so positions 0, 5, 10 share a
			// key; XOR with the same key twice restores a character.
			switch (i % 5) {
				case 0:
					key = 37;
					break;
				case 1:
					key = 114;
					break;
				case 2:
					key = 106;
					break;
				case 3:
					key = 85;
					break;
				default:
					key = 59;
					break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		// Interning makes equal results share one instance.
		return new String(chars).intern();
	}

	/** Constructor */
	public PopupMenuBorder() {

		// The bottom inset (10) is larger than the sides, leaving room for the strip painted along
		// the bottom.
		super(new Insets(5, 4, 10, 4));
	}

	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {

		// The returned hints are restored after all three layers; nothing in between returns
		// early.
		Object restoreHints = LafPaintUtil.enableAntialiasing(g);
		// A component that is not a JComponent fails this cast with ClassCastException.
		JComponent component = (JComponent)c;
		int arc = Palette.getArcSize(component);
		Component invoker = getMenuOwner(component);
		// Always false for components that are not a JPopupMenu.
		boolean topLevel = isTopLevelMenuPopup(component, invoker);
		// Thickness of each side passed to paintGradientBorder, heaviest at the bottom.
		Insets darkEdges = new Insets(1, 4, 5, 4);
		Graphics2D g2 = (Graphics2D)g;

		// Paint any dark edges for popup
		paintPopupSeams(g2, component, invoker, x, y, width, height, arc, darkEdges, topLevel);

		// Paint the background
		fillPopupOutline(g2, component, x, y, width, arc, topLevel);

		// Paint the strip along the bottom of the menu
		paintPopupBottomEdge(g2, component, x, y, width, height, arc);

		LafPaintUtil.restoreAntialiasing(g, restoreHints);
	}

	/**
	 * Returns true for popups associated directly with top-level menus.
	 */
	protected boolean isTopLevelMenuPopup(JComponent popup, Component invoker) {

		if (popup instanceof JPopupMenu) {
			return (invoker instanceof JMenu && ((JMenu)invoker).isTopLevelMenu());
		} else {
			return false;
		}
	}

	protected Component getMenuOwner(JComponent popup) {

		if (popup instanceof JPopupMenu) {
			return ((JPopupMenu)popup).getInvoker();
		} else {
			// Returns null when the property is absent, which sends paintPopupSeams down its plain
			// single-pass branch.
			return (Component)popup.getClientProperty(strings[0]);
		}
	}

	private void fillPopupOutline(Graphics2D g2, JComponent popup, int x, int y, int width,
			int arc, boolean topLevel) {

		Shape background = createPopupShape(popup, x, y, width, arc, topLevel);
		LafPaintUtil.paintShape(popup, g2, background);
	}

	private void paintPopupBottomEdge(Graphics2D g2, JComponent popup, int x, int y, int width,
			int height, int arc) {

		// With y 0, width 100 and height 200, the strip starts at x+4, y 184, is 93 wide and 12
		// tall, ending at 196.
		Shape bottomEdgeShape = LafPaintUtil.createFlatShape(popup, x + 4, y + height - 10 - 6,
				width - 3 - 4, 12, arc, 1);
		LafPaintUtil.paintShape(popup, g2, bottomEdgeShape);
	}

	private Shape createPopupShape(JComponent popup, int x, int y, int width, int arc,
			boolean topLevel) {

		Shape background;
		// Non-top-level JPopupMenus get a flat shape; top-level popups and non-popup components
		// get a rounded one, both placed at x+4, y+1 with width width-7 and height 9.
		if (!topLevel && popup instanceof JPopupMenu) {
			background = LafPaintUtil.createFlatShape(popup, x + 4, y + 1, width - 3 - 4, 9,
					arc - 1, 5);
		} else {
			background = LafPaintUtil.createRoundedShape(popup, x + 4, y + 1, width - 3 - 4, 9,
					arc - 1, 5, 7);
		}
		return background;
	}

	private void paintPopupSeams(Graphics2D g2, JComponent c, Component invoker, int x, int y,
			int width, int height, int arc, Insets darkEdges, boolean topLevel) {

		// The colour array is passed unchanged to every gradient border pass below.
		Color[] color = (Color[])UIManager.get(strings[1]);

		// Plain border for popups not attached to a top-level menu
		if (((c instanceof JPopupMenu) || (invoker == null)) && !topLevel) {
			LafPaintUtil.paintGradientBorder(g2, color, darkEdges, x, y, width, height, arc);
			return;
		}
		// Part of the border next to the invoker, extended upwards

		Shape oldClip = g2.getClip();
		// The clip spans the owner's width starting at row 1. Painting with the top moved 1000 px
		// up pushes that side's top edge and corners out of view, so the popup looks open towards
		// its owner.
		g2.clipRect(0, 1, invoker.getWidth(), height);
		// Both clipRect calls intersect with the clip current at the time, and setClip(oldClip) is
		// restored after each pass so the second clip does not nest inside the first.
		LafPaintUtil.paintGradientBorder(g2, color, darkEdges, x, y - 1000, width, height + 1000, arc);
		g2.setClip(oldClip);

		// Part of the border beside the invoker
		g2.clipRect(invoker.getWidth(), 0, width, height);
		// Columns right of the owner get a closed top edge with a radius one less than arc.
		LafPaintUtil.paintGradientBorder(g2, color, darkEdges, x, y, width, height, arc - 1);
		g2.setClip(oldClip);

		if (fallThrough) {
			LafPaintUtil.paintGradientBorder(g2, color, darkEdges, x, y, width, height, arc);
		}
	}

}
