/*
 * Sizes and paints a scroll pane's border in one of three ways. A pane inside a JSplitPane takes
 * its insets and painting from a shared PanelBorder. A pane whose view is a JPanel with a blank
 * viewport border gets zero insets and no painting. Other panes get a bottom line when
 * shouldDrawBorder allows it, and getBorderInsets uses the same test to reserve room for that
 * line. Client properties and UIManager keys from the strings table steer each choice.
 */
package com.jalsalor.laf.borders;

import com.jalsalor.laf.LafColors;
import com.jalsalor.laf.util.ColorUtil;
import com.jalsalor.widgets.util.PropertyUtil;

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

public class ScrollPaneBorder extends BaseBorder {
	/**
	 * paintBorder draws the line at h - bottomInset and getBorderInsets reserves the same amount,
	 * so the two stay in step.
	 */
	private int bottomInset = 10;

	/**
	 * A single PanelBorder shared by all instances, created in the static block.
	 */
	private static Border delegateBorder;

	public ScrollPaneBorder() {
		super(new Insets(0, 0, 1, 0));
	}

	public Insets getBorderInsets(Component c) {
		// A fresh Insets on each call, so callers can change the result freely.
		return getBorderInsets(c, new Insets(0, 0, 0, 0));
	}

	public Insets getBorderInsets(Component c, Insets insets) {
		Insets borderInsets = super.getBorderInsets(c, insets);

		// Inside a split pane all four sides come from the delegate, and the remaining rules are
		// skipped.
		if ((c.getParent() instanceof JSplitPane)) {
			Insets splitPaneInsets = delegateBorder.getBorderInsets(c);
			borderInsets.top = splitPaneInsets.top;
			borderInsets.left = splitPaneInsets.left;
			borderInsets.right = splitPaneInsets.right;
			borderInsets.bottom = splitPaneInsets.bottom;

			return borderInsets;
		}

		if (shouldDrawBorder(c)) {
			borderInsets.bottom = bottomInset;
			// The caller's Insets also gets the bottom value, in case super returned a different
			// object; for example, a drawn line sets bottom = 10 in both.
			insets.bottom = borderInsets.bottom;
		}

		if ((c instanceof JScrollPane)) {
			JScrollPane sc = (JScrollPane) c;
			// A JPanel view with a blank viewport border, or a pane with client property
			// strings[0] set, gets all four insets zeroed, even a bottom just set to 10.
			if (((sc.getViewport().getView() instanceof JPanel))
					&& (isViewportBorderBlank(sc)))

				borderInsets.top = (borderInsets.left = borderInsets.right = borderInsets.bottom = 0);
			else if (PropertyUtil.isPropertySet(sc, strings[0])) {
				borderInsets.top = (borderInsets.left = borderInsets.right = borderInsets.bottom = 0);
			}
		}

		return borderInsets;
	}

	/**
	 * Blank means no viewport border, an EmptyBorder, or a border whose insets are all zero.
	 */
	private boolean isViewportBorderBlank(JScrollPane sc) {
		Border viewportBorder = sc.getViewportBorder();
		if ((viewportBorder == null)
				|| ((viewportBorder instanceof EmptyBorder))) {
			return true;
		}
		Insets vpInsets = viewportBorder.getBorderInsets(sc);

		return (vpInsets.top == 0) && (vpInsets.left == 0)
				&& (vpInsets.right == 0) && (vpInsets.bottom == 0);
	}

	public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
		// Components other than scroll panes get no painting.
		if (!(c instanceof JScrollPane))
			return;
		JScrollPane s = (JScrollPane) c;

		if ((s.getParent() instanceof JSplitPane)) {
			paintSplitPaneScrollPane(s, g, x, y, w, h);
			return;
		}
		Border b;
		// Matches the JPanel case in getBorderInsets, where all insets are zero, so nothing is
		// drawn.
		if (((s.getViewport() != null)
				&& ((s.getViewport().getView() instanceof JPanel)) && (isViewportBorderBlank(s)))) {
			return;
		}

		Color oldColor = g.getColor();
		g.setColor(UIManager.getColor(strings[4]));

		// The width passed for the line is w minus 1, minus the vertical bar's width when both
		// bars show. For example, w = 300 with a 15-wide bar gives 284.
		int inset = 1;
		b = s.getViewportBorder();

		if ((ColorUtil.isVisibleScrollBar(s.getVerticalScrollBar()))
				&& (ColorUtil.isVisibleScrollBar(s.getHorizontalScrollBar()))) {
			inset += s.getVerticalScrollBar().getWidth();
		}

		if (shouldDrawBorder(s)) {
			ColorUtil.paintBottomLine((Graphics2D) g, x, h - bottomInset, w
					- inset);
			// With sharedFlag zero, painting ends after the bottom line; otherwise the
			// viewport-border line below may also be drawn.
			if (BaseBorder.sharedFlag == 0) {
				g.setColor(oldColor);
				return;
			}
		}

		// A non-empty viewport border with a positive bottom inset gets a one-pixel line on the
		// last row from 4 to w - 6, ignoring x.
		if (((b != null) && (b.getBorderInsets(c).bottom > 0) && (!(b instanceof EmptyBorder)))) {
			g.drawLine(4, h - 1, w - 6, h - 1);
		}
		// The original color is put back on every path that changed it.
		g.setColor(oldColor);
	}

	private void paintSplitPaneScrollPane(JScrollPane s, Graphics g, int x,
			int y, int w, int h) {
		Component view = s.getViewport().getView();

		// A list or tree view first gets a rounded fill in its own background, inset 2 left and 1
		// top, and the delegate border is then painted over it.
		if (((view instanceof JList)) || ((view instanceof JTree))) {
			g.setColor(view.getBackground());
			Object previousHints = ColorUtil.saveRenderingHints(g);
			((Graphics2D) g).fill(ColorUtil.createRoundRect(s, 2, 1,
					s.getWidth() - 4, s.getHeight() - 3, LafColors.getDefaultArc()));

			ColorUtil.restoreRenderingHints(g, previousHints);
		}

		delegateBorder.paintBorder(s, g, x, y, w, h);
	}

	/**
	 * Without client property strings[2], a text-component view or a blank viewport border rules
	 * the line out. Otherwise the answer is the pane's property strings[3], falling back to the
	 * UIManager boolean strings[1].
	 */
	private boolean shouldDrawBorder(Component c) {
		if (!(c instanceof JScrollPane)) {
			return false;
		}
		JScrollPane s = (JScrollPane) c;

		Object clientProperty = s.getClientProperty(strings[2]);

		if ((clientProperty == null)
				&& ((s.getViewport().getView() instanceof JTextComponent))) {
			return false;
		}

		if ((clientProperty == null) && (hasZeroViewportInsets(s))) {
			return false;
		}

		return PropertyUtil.getBooleanProperty(s, strings[3], UIManager.getBoolean(strings[1]));
	}

	/**
	 * Public static form of the blank-viewport test, also used by shouldDrawBorder.
	 */
	public static boolean hasZeroViewportInsets(JScrollPane s) {
		Border b = s.getViewportBorder();
		if ((b == null) || ((b instanceof EmptyBorder))) {
			return true;
		}
		Insets insets = s.getViewportBorder().getBorderInsets(s);

		return (insets.top == 0) && (insets.bottom == 0)
				&& (insets.left == 0) && (insets.right == 0);
	}

	/**
	 * Key table read by index by the methods above; the static block also creates the shared
	 * delegate border.
	 */
	private static final String[] strings;
	static {
		// string table, each entry XOR-decoded with a five-value key
		String[] tmp = new String[5];
		for (int index = 0; index < tmp.length; index++) {
			String str = "";
			char[] stringCharArray = str.toCharArray();
			int i = 0;
			do {
				int key;
				switch (i % 5) {
				case 0:
					key = 63;
					break;
				case 1:
					key = 36;
					break;
				case 2:
					key = 16;
					break;
				case 3:
					key = 60;
					break;
				default:
					key = 113;
					break;
				}
				stringCharArray[i] = (char) (stringCharArray[i] ^ key);
				i++;
			} while (i < stringCharArray.length);
			tmp[index] = new String(stringCharArray).intern();
		}
		strings = tmp;
		delegateBorder = new PanelBorder();
	}
}
