/*
 * Paints the rounded gradient frame of a popup, which can be either a JPopupMenu or another
 * component that names its invoker through a client property. paintBorder finds the invoker,
 * decides whether the popup hangs from a top-level menu, paints the background gradient, then
 * passes two outline shapes to GraphicsUtil.clipToShape. When the popup is attached to an invoker,
 * the gradient is split at the invoker's width so the part under the invoker has a flat top edge.
 * Rendering hints are saved at the start and restored at the end.
 */
package com.nokia.laf.borders;

import com.nokia.laf.ColorPalette;
import com.nokia.laf.util.GraphicsUtil;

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

public class PopupMenuBorder extends BaseBorder {
	/**
	 * Key 0 names the gradient color array, and key 1 names the client property that holds the
	 * invoker of a popup that is not a JPopupMenu.
	 */
	private static final String lookupKeys[] = { decode(""), decode("") };

	/** 
	 * Creates a new instance of PopupMenuBorder
	 */
	public PopupMenuBorder() {

		super(new Insets(5, 4, 10, 4));
	}

	// Lookup keys are stored XOR-encoded with a repeating five value mask
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 82;
				break;
			case 1:
				mask = 68;
				break;
			case 2:
				mask = 32;
				break;
			case 3:
				mask = 62;
				break;
			default:
				mask = 106;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	public void paintBorder(Component component, Graphics g, int x, int y, int width, int height) {
		// The hints are saved before any drawing so that the shape helpers' changes are undone by
		// restoreHints at the end.
		Object renderingHints = GraphicsUtil.saveHints(g);
		JComponent popupMenu = (JComponent) component;
		int cornerRadius = ColorPalette.getCornerRadius(popupMenu);
		Component invoker = getInvokerOf(popupMenu);
		boolean topLevelMenu = isAttachedToTopMenu(popupMenu, invoker);
		Insets insets = new Insets(1, 4, 5, 4);
		Graphics2D g2d = (Graphics2D) g;
		paintAttachedEdge(g2d, popupMenu, invoker, x, y, width, height, cornerRadius, insets, topLevelMenu);
		paintPopupShape(g2d, popupMenu, x, y, width, cornerRadius, topLevelMenu);
		paintPopupFrame(g2d, popupMenu, x, y, width, height, cornerRadius);
		GraphicsUtil.restoreHints(g, renderingHints);
	}

	/**
	 * Returns true only for a JPopupMenu whose invoker is a JMenu sitting directly in a menu bar.
	 * A null or non-menu invoker gives false.
	 */
	protected boolean isAttachedToTopMenu(JComponent popupMenu, Component invoker) {
		if (popupMenu instanceof JPopupMenu) {
			boolean topLevelMenu = false;
			if (invoker instanceof JMenu) {
				topLevelMenu = ((JMenu) invoker).isTopLevelMenu();

			}
			return topLevelMenu;
		}
		else {
			return false;
		}
	}

	protected Component getInvokerOf(JComponent popupMenu) {
		if (popupMenu instanceof JPopupMenu) {
			return ((JPopupMenu) popupMenu).getInvoker();
		}
		else {
			// Returns null if the property is absent. A value that is not a Component throws
			// ClassCastException.
			return (Component) popupMenu.getClientProperty(lookupKeys[1]);
		}
	}

	private void paintPopupShape(Graphics2D g2d, JComponent popupMenu, int x, int y, int width, int cornerRadius, boolean attached) {
		Shape outlineShape = createOutline(popupMenu, x, y, width, cornerRadius, attached);
		GraphicsUtil.clipToShape(popupMenu, g2d, outlineShape);
	}

	private void paintPopupFrame(Graphics2D g2d, JComponent popupMenu, int x, int y, int width, int height, int cornerRadius) {
		int innerWidth = width - 7;
		// The frame shape is the band 16 to 4 pixels above the bottom, inset by 4 on the left and
		// 3 on the right.
		Shape innerShape = GraphicsUtil.createShape(popupMenu, x + 4, (y + height) - 16, innerWidth, 12, cornerRadius, 1);
		GraphicsUtil.clipToShape(popupMenu, g2d, innerShape);
	}

	/**
	 * For example, a 200-pixel-wide popup at x=0, y=0 with radius 6 gives an outline at (4, 1),
	 * 193 by 9, with radius 5. A JPopupMenu not hanging from a top menu gets a plain shape, and
	 * every other case gets the rounded variant with the extra 7.
	 */
	private Shape createOutline(JComponent popupMenu, int x, int y, int width, int cornerRadius, boolean topLevelMenu) {
		int arc = 5;
		int outlineWidth = width - 7;
		int outlineHeight = 9;
		int yMargin = 1;
		int xMargin = 4;
		int outlineY = y + yMargin;
		int outlineX = x + xMargin;
		int outlineRadius = cornerRadius - 1;
		boolean isTopLevel = popupMenu instanceof JPopupMenu;

		if (!(topLevelMenu) && isTopLevel) {
			return GraphicsUtil.createShape(popupMenu, outlineX, outlineY, outlineWidth, outlineHeight, outlineRadius, arc);
		}
		else {
			return GraphicsUtil.createRoundedShape(popupMenu, outlineX, outlineY, outlineWidth, outlineHeight, outlineRadius, arc, 7);
		}

	}

	private void paintAttachedEdge(Graphics2D g2d, JComponent popupMenu, Component invoker, int x, int y, int width, int height, 
			int cornerRadius, Insets insets, boolean topLevelMenu) {

		Color colors[] = (Color[]) UIManager.get(lookupKeys[0]);
		final boolean isTopLevelMenu = popupMenu instanceof JPopupMenu;

		// Draw popup attached to its invoker
		if ((!isTopLevelMenu && invoker != null) || topLevelMenu) {
			Shape shape = g2d.getClip();
			// Within the invoker's width, the gradient is stretched 1000 pixels upward so its
			// rounded top corners fall outside the clip and the top edge looks flush.
			g2d.clipRect(0, 1, invoker.getWidth(), height);
			GraphicsUtil.paintInsetGradient(g2d, colors, insets, x, y - 1000, width, height + 1000, cornerRadius);
			g2d.setClip(shape);
			// clipRect intersects with the current clip, so the saved clip is restored before each
			// pass and again afterwards.
			g2d.clipRect(invoker.getWidth(), 0, width, height);
			GraphicsUtil.paintInsetGradient(g2d, colors, insets, x, y, width, height, cornerRadius - 1);
			g2d.setClip(shape);
			// Normally the attached case stops here. When bypassChecks is set, the plain full
			// gradient is also painted over both passes.
			if (!BaseBorder.bypassChecks) {
				return;
			}
		}
		GraphicsUtil.paintInsetGradient(g2d, colors, insets, x, y, width, height, cornerRadius);

	}

}
