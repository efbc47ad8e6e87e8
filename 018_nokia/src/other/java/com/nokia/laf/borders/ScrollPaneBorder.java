/*
 * Supplies insets for a scroll pane and paints its border, varying with its parent, its view and
 * client flags. Inside a JSplitPane, both insets and painting go to one shared PanelBorder, with a
 * rounded background fill behind list and tree views. A scroll pane judged borderless gets a
 * bottom inset of bottomInset and an edge line at that height. A JPanel view with an invisible
 * viewport border, or a set client flag, gets zero insets. Otherwise painting draws a one-pixel
 * line along the bottom row when the viewport border has a bottom inset.
 */
package com.nokia.laf.borders;

import com.nokia.laf.Palette;
import com.nokia.laf.util.LafPaintUtil;
import com.nokia.widgets.util.ClientProperties;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.text.JTextComponent;

/**
 * Border class for JScrollPane.
 */
public class ScrollPaneBorder extends BaseBorder {

	/**
	 * Index 0 is the property checked in isBorderlessScrollPane, index 1 the borderless flag,
	 * index 2 its UIManager default, index 3 the zero-inset flag, and index 4 the line colour key.
	 */
	private static final String[] strings = {
			decode(""), decode(""), decode(""), decode(""), decode("")
	};

	/**
	 * Static, so one PanelBorder is shared by every ScrollPaneBorder.
	 */
	private static Border splitPaneBorder = new PanelBorder();
	/**
	 * Used both as the bottom inset and as the distance of the edge line from the bottom, keeping
	 * the two aligned.
	 */
	private int bottomInset = 10;

	/** Decodes a string stored XOR-encoded in the class file. */
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 3;
					break;
				case 1:
					key = 48;
					break;
				case 2:
					key = 5;
					break;
				case 3:
					key = 58;
					break;
				default:
					key = 127;
					break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/** Constructor */
	public ScrollPaneBorder() {

		// Base insets are top 0, left 0, bottom 1, right 0.
		super(new Insets(0, 0, 1, 0));
	}

	public Insets getBorderInsets(Component c) {

		// A fresh Insets is built on each call, so callers never share the returned object.
		Insets insets = new Insets(0, 0, 0, 0);
		return getBorderInsets(c, insets);
	}

	public Insets getBorderInsets(Component c, Insets insets) {

		Insets result = super.getBorderInsets(c, insets);

		// Checked first, so split-pane children skip the borderless and zero-inset rules below.
		if (c.getParent() instanceof JSplitPane) {
			Insets splitPaneInsets = splitPaneBorder.getBorderInsets(c);
			result.top = splitPaneInsets.top;
			result.left = splitPaneInsets.left;
			result.right = splitPaneInsets.right;
			result.bottom = splitPaneInsets.bottom;
			return result;
		}
		if (isBorderlessScrollPane(c)) {
			// Extra bottom inset for borderless scroll panes
			result.bottom = bottomInset;
			// The bottom is also written into the caller's insets object.
			insets.bottom = result.bottom;
		}

		if (c instanceof JScrollPane) {
			JScrollPane pane = (JScrollPane)c;
			// && binds tighter than ||. Insets become zero for a JPanel view with an invisible
			// viewport border, or whenever the flag is set, which overrides the borderless bottom
			// inset.
			if (pane.getViewport().getView() instanceof JPanel && isViewportBorderInvisible(pane)
					|| ClientProperties.hasClientFlag(pane, strings[3])) {

				result.top = result.left = result.right = result.bottom = 0;
			}
		}

		return result;
	}

	private boolean isViewportBorderInvisible(JScrollPane pane) {

		Border border = pane.getViewportBorder();
		// A null viewport border or any EmptyBorder counts as invisible without asking for its
		// insets.
		if (border == null || border instanceof EmptyBorder) {
			return true;
		}
		Insets insets = border.getBorderInsets(pane);
		return insets.top == 0 && insets.left == 0 && insets.right == 0 && insets.bottom == 0;
	}

	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {

		// Only JScrollPane instances are painted; other components get no border drawing.
		if (!(c instanceof JScrollPane)) {
			return;
		}

		JScrollPane pane = (JScrollPane)c;

		if (pane.getParent() instanceof JSplitPane) {
			paintSplitPaneScrollPane(pane, g, x, y, width, height);
			return;
		}

		// Don't paint boundary lines around panels
		if (pane.getViewport() != null && pane.getViewport().getView() instanceof JPanel
				&& isViewportBorderInvisible(pane)) {
			return;
		}

		// Paint bottom edge line if scrollpane is "borderless"
		Color old = g.getColor();
		g.setColor(UIManager.getColor(strings[4]));

		Border border = pane.getViewportBorder();

		// Starts at 1. When both scrollbars show, the vertical bar's width is added: a 15 px bar
		// gives 16, so the line ends before the corner.
		int scrollbarWidth = 1;
		if (LafPaintUtil.isDisplayed(pane.getVerticalScrollBar())
				&& LafPaintUtil.isDisplayed(pane.getHorizontalScrollBar())) {
			scrollbarWidth += pane.getVerticalScrollBar().getWidth();
		}

		// With height 200 the edge sits at y 190, matching the 10 px bottom inset.
		if (isBorderlessScrollPane(c)) {
			LafPaintUtil.paintBottomEdge((Graphics2D)g, x, height - bottomInset, width - scrollbarWidth);
			if (!fallThrough) {
				g.setColor(old);
				return;
			}
		}

		// Paint boundary lines if there are insets
		if (border != null && border.getBorderInsets(c).bottom > 0
				&& !(border instanceof EmptyBorder)) {
			// Drawn from x 4 to width-6 on the last row, in absolute coordinates that ignore x and
			// y.
			g.drawLine(4, height - 1, width - 6, height - 1);
		}

		g.setColor(old);
	}

	private void paintSplitPaneScrollPane(JScrollPane pane, Graphics g, int x, int y, int width,
			int height) {

		Component view = pane.getViewport().getView();
		// Lists and trees get their background filled as a rounded rectangle inset 2 px left and 1
		// px top, with width width-4 and height height-3, before the delegate border paints over
		// it.
		if (view instanceof JList || view instanceof JTree) {
			g.setColor(view.getBackground());
			Object oldHints = LafPaintUtil.enableAntialiasing(g);
			((Graphics2D)g)
					.fill(LafPaintUtil.createRoundedRect(pane, 2, 1, pane.getWidth() - 4, pane.getHeight() - 3,
							Palette.getCornerRadius()));
			LafPaintUtil.restoreAntialiasing(g, oldHints);
		}

		splitPaneBorder.paintBorder(pane, g, x, y, width, height);
	}

	/**
	 * Returns if scrollpane should be made borderless.
	 */
	private boolean isBorderlessScrollPane(Component c) {

		if (!(c instanceof JScrollPane)) {
			return false;
		}
		JScrollPane pane = (JScrollPane)c;

		// Any non-null value skips both exclusions below, so the flag alone decides.
		Object obj = pane.getClientProperty(strings[0]);
		if (obj == null && pane.getViewport().getView() instanceof JTextComponent) {
			return false;
		}
		if (obj == null && hasZeroViewportInsets(pane)) {
			return false;
		}

		// When the flag is absent, the UIManager boolean is the default, which is false if that
		// key holds no Boolean.
		return ClientProperties.getClientFlag(pane, strings[1], UIManager
				.getBoolean(strings[2]));
	}

	/**
	 * Applies the same test as isViewportBorderInvisible, but public and static.
	 */
	public static boolean hasZeroViewportInsets(JScrollPane scrollPane) {

		if (scrollPane.getViewportBorder() == null
				|| scrollPane.getViewportBorder() instanceof EmptyBorder) {
			return true;
		}
		Insets insets = scrollPane.getViewportBorder().getBorderInsets(scrollPane);
		return insets.top == 0 && insets.bottom == 0 && insets.left == 0 && insets.right == 0;
	}

}
