/*
 * Paints a popup's border in three layers: an outline, a band across the top and a rounded strip
 * near the bottom. A component that is not a JPopupMenu can use it too, naming its invoker through
 * a client property. paintBorder saves the rendering hints, finds the invoker, checks whether it
 * is a top-level menu, then passes the same geometry and arc to each layer in turn before
 * restoring the hints. For a top-level menu, or any component with an invoker that is not a popup,
 * the outline is drawn in two clipped passes split at the invoker's width.
 */
package com.jalsalor.laf.borders;

import com.jalsalor.laf.LafColors;
import com.jalsalor.laf.util.ColorUtil;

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
	public PopupMenuBorder() {
		super(new Insets(5, 4, 10, 4));
	}

	public void paintBorder(Component p, Graphics gr, int x, int y, int width,
			int height) {
		// Saved first and restored last, so any rendering-hint changes made by the layer painters
		// below stay out of later painting of the component.
		Object previousHints = ColorUtil.saveRenderingHints(gr);

		// The cast means any component that is not a JComponent throws ClassCastException here.
		JComponent c = (JComponent) p;

		int arcSize = LafColors.getArc(c);

		Component invoker = getPopupInvoker(c);
		boolean isTopMenu = isTopLevelMenuPopup(c, invoker);

		// These insets (1, 4, 5, 4) are handed to the layer painters and are separate from the
		// insets passed to the constructor.
		Insets bottomInsets = new Insets(1, 4, 5, 4);

		Graphics2D g = (Graphics2D) gr;

		// Order matters: outline, then top band, then bottom strip, so each later layer is drawn
		// over the earlier ones.
		paintMenuBorder(g, c, invoker, x, y, width, height, arcSize,
				bottomInsets, isTopMenu);

		paintHighlight(g, c, x, y, width, height, arcSize, bottomInsets,
				isTopMenu);

		paintArrow(g, c, x, y, width, height, arcSize, bottomInsets);

		ColorUtil.restoreRenderingHints(gr, previousHints);
	}

	/**
	 * Only a JPopupMenu whose invoker is a JMenu can be top-level; any other component or invoker
	 * gives false.
	 */
	protected boolean isTopLevelMenuPopup(JComponent c, Component invoker) {
		if ((c instanceof JPopupMenu)) {
			if ((invoker instanceof JMenu)) {
				return ((JMenu) invoker).isTopLevelMenu();
			}

			return false;
		}

		return false;
	}

	/**
	 * A non-popup gets its invoker from the client property strings[1]; an absent property yields
	 * null, and a value that is not a Component throws ClassCastException.
	 */
	protected Component getPopupInvoker(JComponent c) {
		if ((c instanceof JPopupMenu)) {
			return ((JPopupMenu) c).getInvoker();
		}

		return (Component) c.getClientProperty(strings[1]);
	}

	private void paintArrow(Graphics2D g, JComponent c, int x, int y, int w,
			int h, int arc, Insets bottom) {
		// The strip starts 16 pixels above the bottom and is 12 high, ending 4 above it; for
		// example, h = 200 covers y + 184 to y + 196.
		ColorUtil.paintShape(c, g, ColorUtil.createRectShape(c, x + 4, y + h
				- 16, w - 7, 12, arc, 1));
	}

	private void paintHighlight(Graphics2D g, JComponent c, int x, int y,
			int w, int h, int arc, Insets bottom, boolean isTopMenu) {
		ColorUtil.paintShape(c, g, createHighlightShape(c, x, y, w, h, arc,
				bottom, isTopMenu));
	}

	private Shape createHighlightShape(JComponent c, int x, int y, int w,
			int h, int arc, Insets bottom, boolean isTopMenu) {
		// Top-level menus and non-popup components get the popup-style shape, other popups a plain
		// one; both are 9 high, start at y + 1 and use the arc minus one.
		if ((isTopMenu) || 

		(!(c instanceof JPopupMenu))) {
			return ColorUtil
					.createPopupShape(c, x + 4, y + 1, w - 7, 9, arc - 1, 5, 7);
		}

		return ColorUtil.createRectShape(c, x + 4, y + 1, w - 7, 9, arc - 1, 5);
	}

	private void paintMenuBorder(Graphics2D g, JComponent c, Component invoker,
			int x, int y, int w, int h, int arc, Insets bottom, boolean isTopMenu) {
		// The outline color array is read from UIManager under strings[0] and passed whole to
		// every outline call.
		Color[] colors = (Color[]) UIManager.get(strings[0]);

		// Past this check invoker is never null: a top-level popup's invoker is a JMenu, and the
		// other way through requires a non-null invoker.
		if ((((c instanceof JPopupMenu)) || (invoker == null))
				&& (!isTopMenu)) {
			ColorUtil.paintOutline(g, colors, bottom, x, y, w, h, arc);
			return;
		}

		Shape clip = g.getClip();

		// Over the invoker's width, clipped from y 1, the outline is drawn shifted up by 1000 and
		// 1000 taller. Its top edge and corners then fall outside the clip, so the popup looks
		// joined to the menu. For example, y = 0 and h = 300 draw from -1000 to 300.
		g.clipRect(0, 1, invoker.getWidth(), h);
		ColorUtil.paintOutline(g, colors, bottom, x, y - 1000, w, h + 1000,
				arc);
		// The clip is restored before the next clipRect because clipRect narrows the current clip
		// instead of replacing it.
		g.setClip(clip);

		g.clipRect(invoker.getWidth(), 0, w, h);
		ColorUtil.paintOutline(g, colors, bottom, x, y, w, h, arc - 1);
		g.setClip(clip);

		// With BaseBorder.sharedFlag nonzero, a full unclipped outline with the original arc is
		// drawn over both passes.
		if (BaseBorder.sharedFlag != 0)
			ColorUtil.paintOutline(g, colors, bottom, x, y, w, h, arc);
	}

	/**
	 * Key table read by index: entry 0 names the outline colors, entry 1 the invoker client
	 * property.
	 */
	private static final String[] strings;
	static {
		// string table, each entry XOR-decoded with a five-value key
		String[] tmp = new String[2];
		for (int index = 0; index < tmp.length; index++) {
			String str = "";
			char[] stringCharArray = str.toCharArray();
			int i = 0;
			do {
				int key;
				switch (i % 5) {
				case 0:
					key = 33;
					break;
				case 1:
					key = 56;
					break;
				case 2:
					key = 29;
					break;
				case 3:
					key = 123;
					break;
				default:
					key = 21;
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
