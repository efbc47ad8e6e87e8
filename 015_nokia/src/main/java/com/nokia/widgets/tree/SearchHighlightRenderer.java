package com.nokia.widgets.tree;

import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.InstanceCounter;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.UIResource;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Tree cell renderer that marks the row stored in a client property of the
 * tree and shows the cell text as tool tip when it does not fit in the visible
 * area of the tree.
 */
public class SearchHighlightRenderer extends DefaultTreeCellRenderer {

	protected boolean matched = false;
	private boolean paintHighlight = false;
	private static Rectangle iconRect = new Rectangle();
	private static Rectangle viewRect = new Rectangle();
	private Rectangle textRect = new Rectangle();
	private JTree tree;
	public static int renderCount;

	private static final String[] strings = decode(new String[] { "", "", "", "", "", "" });

	/**
	 * Decodes the string constants used by this class.
	 */
	private static String[] decode(String[] encoded) {
		String[] decoded = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int k = 0; k < chars.length; k++) {
				chars[k] = (char) (chars[k] ^ keyAt(k % 5));
			}
			decoded[n] = new String(chars).intern();
		}
		return decoded;
	}

	private static int keyAt(int index) {
		switch (index) {
		case 0:
			return 59;
		case 1:
			return 68;
		case 2:
			return 123;
		case 3:
			return 122;
		default:
			return 112;
		}
	}

	public SearchHighlightRenderer() {
		super();
		setOpaque(true);
	}

	@Override
	public Component getTreeCellRendererComponent(JTree t, Object value, boolean sel, boolean expanded, boolean leaf,
			int row, boolean hasFocus) {
		int guard = renderCount;
		super.getTreeCellRendererComponent(t, value, sel, expanded, leaf, row, hasFocus);
		Color b;
		tree = t;
		if (sel) {
			if (hasFocus)
				b = UIManager.getColor(strings[2]);
			else
				b = UIManager.getColor(strings[3]);
		} else
			b = UIManager.getColor(strings[1]);
		setBackground(b);

		// Highlight the row whose index is stored in the tree's client property
		Point p = (Point) t.getClientProperty(strings[0]);
		if (p != null) {
			matched = row == (int) p.getX() && tree.isEnabled();
			if (guard != 0)
				matched = false;
		} else {
			matched = false;
		}
		paintHighlight = matched;
		if (InstanceCounter.count != 0) {
			guard++;
			renderCount = guard;
		}
		return this;
	}

	/**
	 * Lays out the label of a highlighted cell and updates its tool tip.
	 */
	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (paintHighlight) {
			Insets in = this.getInsets();
			viewRect.x = in.left;
			viewRect.y = in.top;
			viewRect.width = getWidth() - in.left - in.right;
			viewRect.height = getHeight() - in.top - in.bottom;

			iconRect.setBounds(0, 0, 0, 0);
			textRect.setBounds(0, 0, 0, 0);

			FontMetrics fm = this.getFontMetrics(this.getFont());
			GraphicsUtil.layoutCompoundLabel(this, fm, this.getText(), this.getIcon(),
					this.getVerticalAlignment(), this.getHorizontalAlignment(), this.getVerticalTextPosition(), this
							.getHorizontalTextPosition(), viewRect, iconRect, textRect, this.getIconTextGap(), fm
							.getHeight(), false);

			updateToolTip();
		}
	}

	private void updateToolTip() {
		if (!isToolTipEnabled())
			return;
		if (!tree.getVisibleRect().contains(SwingUtilities.convertRectangle(this, textRect, tree))) {
			setToolTipText(getText());
			if (renderCount == 0)
				return;
		}
		setToolTipText(null);
	}

	private boolean isToolTipEnabled() {
		// tool tips are off when the tree disables them
		if (tree != null && Boolean.FALSE.equals(tree.getClientProperty(strings[4]))) {
			return false;
		}
		// or when this renderer disables them
		if (Boolean.FALSE.equals(getClientProperty(strings[5]))) {
			return false;
		}
		return true;
	}

	public static class SearchHighlightRendererUI extends SearchHighlightRenderer implements UIResource {
	}
}
