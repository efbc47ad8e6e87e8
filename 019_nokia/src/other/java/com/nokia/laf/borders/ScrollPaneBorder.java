/*
 * Supplies insets for scroll panes and paints a bottom edge under them, with different handling
 * for scroll panes inside a split pane. getBorderInsets and paintBorder apply the same tests: a
 * split-pane parent hands the work to a shared SplitPaneBorder, and a JPanel view with a flat
 * viewport border gets no insets and no painting. shouldDrawBottomEdge decides whether a bottom
 * strip of bottomInset pixels is reserved and where the line is drawn. When no bottom edge is
 * drawn, a non-empty viewport border with a bottom inset gets a thin line instead.
 */
package com.nokia.laf.borders;

import com.nokia.laf.ColorPalette;
import com.nokia.laf.util.GraphicsUtil;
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

public class ScrollPaneBorder extends BaseBorder {
	/**
	 * The SplitPaneBorder instance is static, so every ScrollPaneBorder uses it for both insets
	 * and painting.
	 */
	private static Border splitPaneBorder = new SplitPaneBorder();
	/**
	 * The value is used both as the reserved bottom inset and as the line offset from the bottom,
	 * which puts the line at the top of the reserved strip.
	 */
	private int bottomInset = 10;
	private static final String lookupKeys[] = {
		    decode(""), decode(""), decode(""), decode(""), decode("") };

	
	public ScrollPaneBorder() {
		super(new Insets(0, 0, 1, 0));
	}

	// Lookup keys are stored XOR-encoded with a repeating five value mask
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 58;
				break;
			case 1:
				mask = 38;
				break;
			case 2:
				mask = 29;
				break;
			case 3:
				mask = 63;
				break;
			default:
				mask = 99;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	public Insets getBorderInsets(Component c) {
		// A fresh Insets is passed, so the bottom write in the two-argument form does not reach
		// any caller's object.
		return getBorderInsets(c, new Insets(0, 0, 0, 0));
	}

	public Insets getBorderInsets(Component comp, Insets insets) {
		Insets borderInsets = super.getBorderInsets(comp, insets);
		
		// is the parent a split pane?
		Component c = comp.getParent();
		// The split pane's border insets replace all four sides, and none of the later rules
		// apply.
		if (c instanceof JSplitPane) {
			// the split pane border decides the insets of its children
			Insets splitInsets = splitPaneBorder.getBorderInsets(comp);
			borderInsets.top = splitInsets.top;
			borderInsets.left = splitInsets.left;
			borderInsets.right = splitInsets.right;
			borderInsets.bottom = splitInsets.bottom;
			return borderInsets;
		} 

		if (shouldDrawBottomEdge(comp)) {
			borderInsets.bottom = bottomInset;
			// The caller's Insets also receive the bottom value.
			insets.bottom = borderInsets.bottom;
		}

		if (comp instanceof JScrollPane) {
			JScrollPane sp = (JScrollPane) comp;
			// A JPanel view with a flat viewport border, or the client property under key 4,
			// removes all insets, including a bottom strip set just above.
			if (   (sp.getViewport().getView() instanceof JPanel && hasFlatViewportBorder(sp))
				|| ClientProperties.isEnabledFor(sp, lookupKeys[4]))
			{
				borderInsets.top = 0;
				borderInsets.left = 0;
				borderInsets.right = 0;
				borderInsets.bottom = 0;
			}
		}
		
		return borderInsets;
	}

	private boolean hasFlatViewportBorder(JScrollPane sp) {
		Border viewportBorder = sp.getViewportBorder();
		// A null border, an EmptyBorder or a border whose insets are all zero counts as flat.
		if (viewportBorder == null || viewportBorder instanceof EmptyBorder) {
			return true;
		}
		Insets insets = viewportBorder.getBorderInsets(sp);
		return insets.top == 0 && insets.left == 0 && insets.right == 0 && insets.bottom == 0;
	}

	/**
	 * Draw bottom edge of scroll pane.
	 */
	public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
		// Components other than JScrollPane get no painting.
		if (!(c instanceof JScrollPane)) {
			return;
		}

		JScrollPane sp = (JScrollPane) c;
		// is the parent a split pane?
		Component parent = c.getParent();

		if (parent instanceof JSplitPane) {
			paintSplitPaneScrollPane(sp, g, x, y, w, h);
			return;
		}

		// This matches the zero-inset case in getBorderInsets, so nothing is drawn into space that
		// was never reserved.
		if (sp.getViewport() != null && sp.getViewport().getView() instanceof JPanel
			&& hasFlatViewportBorder(sp)
		) {
			return;
		}

		// Draw bottom edge

		Color originalColor = g.getColor();

		g.setColor(UIManager.getColor(lookupKeys[0]));

		int rightMargin = 1;

		Border vb = sp.getViewportBorder();

		// The line stops short of the corner under the vertical bar only when both bars are
		// visible. For example, a 15-pixel bar gives a right margin of 16.
		if (    GraphicsUtil.isVisibleComponent(sp.getVerticalScrollBar()) 
			 && GraphicsUtil.isVisibleComponent(sp.getHorizontalScrollBar())) 
		{
			rightMargin += sp.getVerticalScrollBar().getWidth();
		}

		if (shouldDrawBottomEdge(sp)) {
			GraphicsUtil.paintScrollLine((Graphics2D) g, x, h - bottomInset, w - rightMargin);

			// Normally the bottom line replaces the viewport border line. When bypassChecks is
			// set, the code falls through and the viewport line may be drawn too.
			if (!BaseBorder.bypassChecks) {
				// the bottom line replaces the viewport border line
				g.setColor(originalColor);
				return;
			}

		}

		if (vb != null && vb.getBorderInsets(c).bottom > 0) {
			// paint viewport border
			if (!(vb instanceof EmptyBorder)) {
				g.drawLine(4, h - 1, w - 6, h - 1);
			}
		}

		g.setColor(originalColor);
	}

	private void paintSplitPaneScrollPane(JScrollPane sp, Graphics g, int x, int y, int w, int h) {
		Component view = sp.getViewport().getView();
		// List and tree views get their background filled into the inset rounded shape first, so
		// the split border is painted on top of it.
		if (view instanceof JList || view instanceof JTree) {
			g.setColor(view.getBackground());
			Object renderingHints = GraphicsUtil.saveHints(g);
			((Graphics2D) g).fill(
				GraphicsUtil.createInsetShape(sp, 2, 1, sp.getWidth() - 4, sp.getHeight() - 3, ColorPalette.getCornerRadius()));
			GraphicsUtil.restoreHints(g, renderingHints);
		}
		splitPaneBorder.paintBorder(sp, g, x, y, w, h);
	}

	private boolean shouldDrawBottomEdge(Component c) {
		if (! (c instanceof JScrollPane)) {
			return false;
		}

		JScrollPane sp = (JScrollPane) c;
		// Key 2 is only checked for presence. Setting it skips the two early returns for text
		// views and flat borders.
		Object bottomEdgeProperty = sp.getClientProperty(lookupKeys[2]);
		
		if (bottomEdgeProperty == null && sp.getViewport().getView() instanceof JTextComponent) {
			return false;
		}

		if (bottomEdgeProperty == null && hasFlatViewportBorderOrNone(sp)) {
			return false;
		}

		// The final answer comes from the client property under key 1, with the UIManager boolean
		// under key 3 as its default.
		return ClientProperties.isEnabledFor(sp, lookupKeys[1], UIManager.getBoolean(lookupKeys[3]));
	}
	
	/**
	 * This uses the same flatness test as hasFlatViewportBorder, but it is public and static.
	 */
	public static boolean hasFlatViewportBorderOrNone(JScrollPane sp) {
		if (!(sp.getViewportBorder() == null || sp.getViewportBorder() instanceof EmptyBorder)) {
			Insets insets = sp.getViewportBorder().getBorderInsets(sp);
			if (!(insets.top == 0 && insets.bottom == 0 && insets.left == 0 && insets.right == 0)) {
				return false;
			}
		}
		return true;
	}

}
