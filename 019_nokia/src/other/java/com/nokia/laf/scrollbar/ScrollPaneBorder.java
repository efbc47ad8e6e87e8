/*
 * Sets the margins around a JScrollPane and paints its frame. The look depends on the view type
 * (table, list/tree/text, or other), on whether the scroll bars and column header are visible, and
 * on whether the pane sits in a popup, a tabbed pane or a split pane. getBorderInsets reserves
 * five-pixel strips at top and bottom. paintBorder fills those strips with the view background,
 * then draws the outline, enlarged for flagged visible scroll bars. All client property and
 * UIManager keys come from the shared lookupStrings array, which the static block builds once at
 * class load.
 */
package com.nokia.laf.scrollbar;

import com.nokia.laf.ColorPalette;
import com.nokia.laf.util.GradientUtil;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.LabelConstants;
import com.nokia.widgets.util.ClientProperties;
import com.nokia.widgets.util.ComponentUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Area;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.UIResource;
import javax.swing.text.JTextComponent;

public class ScrollPaneBorder extends AbstractBorder implements UIResource {

	/**
	 * Keys are used by array position, and every instance shares them.
	 */
	private static final String[] lookupStrings;
	static {
		// Lookup keys are stored XOR-encoded with a five value key.
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			for (int count = 0; count < chars.length; count++) {
				int num;
				// The XOR value depends on the character position modulo 5, so the same pattern
				// repeats every fifth character.
				switch (count % 5) {
				case 0:
					num = 93;
					break;
				case 1:
					num = 3;
					break;
				case 2:
					num = 101;
					break;
				case 3:
					num = 62;
					break;
				default:
					num = 56;
				}
				chars[count] = (char) (chars[count] ^ num);
			}
			// Interning makes equal keys share one String instance.
			decoded[index] = new String(chars).intern();
		}
		lookupStrings = decoded;
	}

	/**
	 * True only when the component passes GraphicsUtil.isVisible and its client property at index
	 * 10 equals Boolean.TRUE; an absent or non-Boolean value counts as false.
	 */
	private static boolean isEnabledProperty(JComponent c) {
		if (GraphicsUtil.isVisible(c) && Boolean.TRUE.equals(c.getClientProperty(lookupStrings[10])))
			return true;
		return false;
	}

	@Override
	public Insets getBorderInsets(Component c, Insets insets) {
		// A component that is not a JScrollPane fails here with ClassCastException.
		JScrollPane sp = (JScrollPane) c;
		if (sp == null)
			return insets;

		Component view = sp.getViewport().getView();

		// Titled panels and split pane children get no vertical insets.
		if (view instanceof JPanel && ((JPanel) view).getBorder() instanceof TitledBorder || (sp.getParent() instanceof JSplitPane)) {
			// In this branch only a table keeps a one-pixel inset on each side; every other view
			// gets all zeros.
			insets.left = (view instanceof JTable ? 1 : 0);
			insets.right = insets.left;
			insets.top = 0;
			insets.bottom = 0;
		} else {
			if (view instanceof JTable) {
				JTable table = (JTable) view;
				boolean framed = ComponentUtil.isFramed((JComponent) view);
				if (framed) {
					// A visible table header shrinks the top inset to 1; without a header the top
					// gets the same 5 as the bottom.
					insets.top = GraphicsUtil.isVisible(table.getTableHeader()) ? 1 : 5;
					insets.bottom = 5;
					insets.left = 1;
					insets.right = 1;

				} else {
					insets.top = 0;
					insets.bottom = 0;
					insets.left = 0;
					insets.right = 0;
				}
			} else {
				// The 5-pixel top and bottom insets match the height of the strips built by
				// getRightStripShape and getBottomStripShape.
				insets.top = 5;
				insets.bottom = 5;
				insets.left = 1;
				insets.right = 1;
			}

			// This overrides any top value chosen above: a framed table with a hidden header first
			// gets 5, then 0 if the header view carries the flag.
			boolean isColumnHeaderVisible = sp.getColumnHeader() != null;
			if (isColumnHeaderVisible)
				isColumnHeaderVisible = isEnabledProperty((JComponent) sp.getColumnHeader().getView());
			if (isColumnHeaderVisible)
				insets.top = 0;

		}
		return insets;
	}

	@Override
	public Insets getBorderInsets(Component c) {
		// A fresh Insets on each call keeps callers from sharing one mutable object.
		return getBorderInsets(c, new Insets(0, 0, 0, 0));
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x2, int y2, int w, int h) {
		JScrollPane jsp = (JScrollPane) c;
		Component view = jsp.getViewport().getView();

		// Nothing is painted for an empty viewport, titled panels or split
		// pane children.
		if (view != null && !(view instanceof JPanel && ((JPanel) view).getBorder() instanceof TitledBorder)
				&& !(jsp.getParent() instanceof JSplitPane)) {
			// width and height set the outline size only; w and h stay the component size, used
			// for the strips and for clipping.
			int width = w;
			int height = h;
			int radius = ColorPalette.getDefaultRadius();

			JComponent columnHeader = (JComponent) jsp.getClientProperty(lookupStrings[9]);

			// Example: w=200 with a flagged vertical bar gives an outline width of 217 when the
			// column header is visible and 210 otherwise, reaching past the right edge.
			if (isEnabledProperty(jsp.getVerticalScrollBar())) {
				if (GraphicsUtil.isVisible(columnHeader))
					width += 17;
				else
					width += 10;
			}
			if (isEnabledProperty(jsp.getHorizontalScrollBar())) {
				// Example: a 24-pixel column header adds 20 to the outline height.
				if (GraphicsUtil.isVisible(columnHeader))
					height += columnHeader.getHeight() - 4;
				else
					height += 10;
			}

			// Hints are saved before the translate and restored after translating back, so g is
			// returned in the state it came in.
			final Object oldHints = GraphicsUtil.applyRenderingHints(g);

			g.translate(x2, y2);

			paintViewBackground(g, jsp, view, w, h);
			// The outline is painted unless the property is explicitly false; an absent property
			// counts as true.
			if (ClientProperties.getBoolean(jsp, lookupStrings[8], true))
				paintScrollPane(g, jsp, view, x2, y2, w, h, width, height, radius);
			g.translate(-x2, -y2);

			GraphicsUtil.restoreRenderingHints(g, oldHints);
		}
	}

	private void paintViewBackground(Graphics g, JScrollPane sp, Component view, int w, int h) {

		Graphics2D g2d = (Graphics2D) g;

		// These views get both strips filled with their own background, then the top strip is
		// stroked with the UIManager color at index 0.
		if (view instanceof JList || view instanceof JTree || view instanceof JTextComponent) {
			g2d.setColor(view.getBackground());

			g2d.fill(getBottomStripShape(sp, w, h));
			Shape rightStrip = getRightStripShape(sp, w);
			g2d.fill(rightStrip);
			g2d.setColor(UIManager.getColor(lookupStrings[0]));
			g2d.draw(rightStrip);
		} else if (view instanceof JTable) {
			paintTableBorder(g2d, sp, view, w, h);
		} else {

			paintViewport(g2d, sp, view, getRightStripShape(sp, w));
			paintViewport(g2d, sp, view, getBottomStripShape(sp, w, h));
		}
	}

	private void paintTableBorder(Graphics2D g2d, JScrollPane sp, Component view, int w, int h) {
		// Tables use the pane's own radius, not the default radius read in paintBorder.
		int radius = ColorPalette.getRadius(sp);

		Color[] tableHeaderColors = (Color[]) UIManager.get(lookupStrings[2]);
		g2d.setColor(tableHeaderColors[1]);
		// Draws a line two pixels above the bottom edge, inset 2 pixels from the left and 3 from
		// the right, in color index 1 of the header palette.
		g2d.drawLine(2, h - 2, w - 3, h - 2);

		JTable table = (JTable) view;

		// This rounded top area takes the table marks when the header is hidden.
		Shape fill = GraphicsUtil.createRoundRect(sp, 1, 1, w - 1, radius / 2, radius, 5);

		Shape bottomStripShape = getBottomStripShape(sp, w, h);

		if (!GraphicsUtil.isVisible(table.getTableHeader()))
			GraphicsUtil.paintTableMarks(g2d, table, fill);

		String propName = lookupStrings[3];

		// A background that is not a UIResource is painted separately over
		// the strips.
		if (!(table.getBackground() instanceof UIResource)) {
			Color oldColor = g2d.getColor();

			g2d.setColor(sp.getViewport().getView().getBackground());
			g2d.fill(bottomStripShape);

			if (!GraphicsUtil.isVisible(table.getTableHeader()))
				g2d.fill(fill);

			g2d.setColor(oldColor);
		} else if (table.getColumnCount() == 1 && table.getRowCount() > 0 && table.getColumnCount() > 0 && table.isCellEditable(0, 0)) {
			g2d.setColor(table.getBackground());
			g2d.fill(bottomStripShape);
		} else if (GraphicsUtil.isVisible((JComponent) sp.getClientProperty(propName))) {
			Color clr = ((Color[]) UIManager.get(lookupStrings[1]))[1];
			g2d.setColor(clr);
			JScrollBar vsb = sp.getVerticalScrollBar();
			int rightEdgeX = w;
			// The strip is widened by a visible vertical bar: w=300 with a 15-pixel bar draws to
			// x=315.
			if (vsb != null && vsb.isVisible())
				rightEdgeX += vsb.getWidth();
			Shape roundRect = GraphicsUtil.createRoundRect(sp, 1, h - 5, rightEdgeX, 5, 10, 1);
			g2d.fill(roundRect);
		} else {
			// Fallback: a gradient bottom strip with table marks painted over the same shape.
			GradientUtil.paintBackgroundWithRadius(sp.getViewport(), g2d, bottomStripShape, 1);
			GraphicsUtil.paintTableMarks(g2d, table, bottomStripShape);
		}
	}

	private void paintViewport(Graphics2D g2d, JScrollPane sp, Component view, Shape stripShape) {
		g2d.setColor(view.getBackground());

		// A custom (non-UIResource) color or the solid-background property gives a flat fill;
		// otherwise a gradient is clipped to the strip.
		if (!(view.getBackground() instanceof UIResource) || ClientProperties.getInt((JComponent) view, lookupStrings[11]) == LabelConstants.SOLID_BACKGROUND)
			g2d.fill(stripShape);
		else
			GradientUtil.paintBackgroundClip(sp, g2d, stripShape);
	}

	private void paintScrollPane(Graphics g, JScrollPane sp, Component view, int x, int y, int w, int h, int tw, int th, int radius) {
		// A flagged column header switches the rounded outline to a plain rectangle one pixel
		// smaller than tw by th.
		boolean drawInsideOutlines = canPaintOutline(sp);
		Shape border = null;

		if (drawInsideOutlines)
			border = GraphicsUtil.createRect(sp, 0, 0, tw - 1, th - 1);
		else
			border = GraphicsUtil.createOutline(sp, 0, 0, tw, th, radius, 1, true);

		if (ClientProperties.isTrue(sp, lookupStrings[12])) {
			// In a popup the rectangle is made two pixels taller than th - 1 before the popup edge
			// is painted.
			border = GraphicsUtil.createRect(sp, 0, 0, tw - 1, th + 1);
			paintPopupEdge(g, x, y, sp, border);
		} else if (view instanceof JTable) {
			// Tables use a fixed radius of 10 here instead of the radius argument, and are stroked
			// in the pane's border color.
			if (drawInsideOutlines)
				border = GraphicsUtil.createRect(sp, 0, 0, tw - 1, th - 1);
			else
				border = GraphicsUtil.createOutline(sp, 0, 0, tw, th, 10, 1, true);
			g.setColor(GraphicsUtil.getBorderColor(sp));
			((Graphics2D) g).draw(border);
		} else
			paintClipped(g, sp, border, w, h);

		// This runs after every branch above.
		if (sp.getParent() instanceof JTabbedPane)
			paintTabEdge(g, h, sp);
	}

	private void paintClipped(Graphics g, JScrollPane sp, Shape borderShape, int w, int h) {
		Shape oldClip = g.getClip();

		// Only when both bars are visible is painting clipped to the real w by h, cutting off the
		// enlarged outline.
		if (GraphicsUtil.isVisible(sp.getVerticalScrollBar()) && GraphicsUtil.isVisible(sp.getHorizontalScrollBar()))
			g.clipRect(0, 0, w, h);
		GradientUtil.paintInvertedShapeGradientFromKey(sp, g, lookupStrings[7], borderShape);
		g.setClip(oldClip);
	}

	private void paintPopupEdge(Graphics g, int x, int y, JScrollPane sp, Shape borderShape) {
		// Requires a JPopupMenu ancestor and a Rectangle at client property index 5; a null for
		// either throws NullPointerException below.
		JPopupMenu popup = (JPopupMenu) SwingUtilities.getAncestorOfClass(JPopupMenu.class, sp);

		Rectangle rect = (Rectangle) sp.getClientProperty(lookupStrings[5]);
		Component invoker = popup.getInvoker();
		Point loc = rect.getLocation();
		SwingUtilities.convertPointToScreen(loc, invoker);
		Point pLoc = popup.getLocationOnScreen();
		// This is the horizontal distance from the popup's left edge to the rectangle's left edge,
		// minus 4, in screen coordinates.
		int offsPointX = loc.x - pLoc.x - 4;

		// When the popup starts exactly at the rectangle's bottom and the offset is zero, a 10 by
		// 10 square at the top-left is added to the shape.
		if (loc.y + rect.height == pLoc.y && offsPointX == 0) {
			Area combinedArea = new Area(borderShape);
			combinedArea.add(new Area(new Rectangle(x, y, 10, 10)));
			borderShape = combinedArea;

		}
		GradientUtil.paintInvertedShapeGradientFromKey(sp, g, lookupStrings[4], borderShape);

		if (loc.y + rect.height == pLoc.y) {
			g.setColor(UIManager.getColor(lookupStrings[6]));
			// Example: offset 0 and width 80 draw from x=1 to x=78 along the top edge.
			g.drawLine(offsPointX + 1, y, (int) (offsPointX + rect.getWidth()) - 2, y);
		}
	}

	private void paintTabEdge(Graphics g, int h, JScrollPane sp) {

		JTabbedPane tp = (JTabbedPane) sp.getParent();
		// The selected tab's bounds are converted into the scroll pane's coordinates.
		Rectangle bounds = tp.getUI().getTabBounds(tp, tp.getSelectedIndex());
		Rectangle rect = SwingUtilities.convertRectangle(tp, bounds, sp);
		// The line is drawn in the tab pane's background color.
		g.setColor(tp.getBackground());
		switch (tp.getTabPlacement()) {
		case SwingConstants.BOTTOM:
			// Nothing is drawn when the tab starts at or below height h.
			if (h - rect.y <= 0)
				return;
			g.drawLine(rect.x + 1, h - 1, rect.x + rect.width - 2, h - 1);
			break;
		case SwingConstants.TOP:
			if (rect.y + rect.height > 0)
				g.drawLine(rect.x + 1, 0, rect.x + rect.width - 2, 0);
			g.drawLine(0, h, 0, h);
			break;
		case SwingConstants.LEFT:
			if (rect.x + rect.width > 0)
				g.drawLine(0, rect.y + 1, 0, rect.y + rect.height - 2);
			break;
		case SwingConstants.RIGHT:
			// Right-placed tabs get no edge line.
			break;
		}
	}

	/*
	 * Decides whether the inside outline is used. It is not used when the
	 * column header view is visible and has the property set.
	 */
	private static boolean canPaintOutline(JScrollPane sp) {
		if (sp.getColumnHeader() != null) {
			if (isEnabledProperty((JComponent) sp.getColumnHeader().getView()))
				return false;
		}
		return true;
	}

	private Shape getBottomStripShape(JScrollPane sp, int width, int height) {
		// With a visible vertical bar, a partial round rect spans the full width; otherwise a
		// rounded rect one pixel narrower is used. Both are 5 high, starting at height - 5.
		return GraphicsUtil.isVisible(sp.getVerticalScrollBar()) ? GraphicsUtil.createPartialRoundRect(sp, 1, height - 5, width, 5, 10, 1, 3) : GraphicsUtil.createRoundRect(sp, 1, height - 5, width - 1, 5,
				10, 1);
	}

	private Shape getRightStripShape(JScrollPane sp, int width) {
		// Same choice as the bottom strip, placed at y=1.
		return GraphicsUtil.isVisible(sp.getVerticalScrollBar()) ? GraphicsUtil.createPartialRoundRect(sp, 1, 1, width, 5, 10, 5, 3) : GraphicsUtil.createRoundRect(sp, 1, 1, width - 1, 5, 10, 5);
	}
}
