/*
 * Mouse handler that shows a bubble InfoTip over a JTable row when the pointer rests on one
 * specific label inside that row's renderer. install must run first: it stores the maps and
 * components, creates the tip with a BubbleBorder, and registers the handler on the table. On
 * every move the tip is hidden, the cell is hit-tested by laying out its renderer, and the tip is
 * re-shown if the label is under the pointer. positionTip writes tipX, tipY, arrowOffset,
 * shiftedLeft and edgeClipped, and the inner border reads them when painting the arrow. Every
 * other mouse event just hides the tip.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.view.currentvalues;

import com.nokia.laf.util.LafShapes;
import com.nokia.widgets.infotip.InfoTip;
import com.nokia.widgets.infotip.InfoTipBorder;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.GeneralPath;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

class TableTooltipHandler implements MouseListener, MouseMotionListener {

	private JTable table;
	private InfoTip tooltip;
	/**
	 * Keyed by view row index. widthTexts is looked up with the same row whenever the tip is
	 * shown.
	 */
	private Map<Integer, String> tipContents;
	private Map<Integer, String> widthTexts;
	private Component labelComponent;
	private Component anchorComponent;
	private int tipY;
	private int arrowOffset;
	private boolean edgeClipped;
	private boolean shiftedLeft = false;
	private int tipX;
	private static final int TIP_OFFSET_Y = 20;
	private static final int TIP_OFFSET_X = 50;
	private String prefix;

	void install(JTable table, Map<Integer, String> tipContents, Map<Integer, String> widthTexts,
			JLabel anchorComponent, JLabel labelComponent, String prefix) {
		this.prefix = prefix;
		this.table = table;
		this.tipContents = tipContents;
		this.widthTexts = widthTexts;
		this.anchorComponent = anchorComponent;
		this.labelComponent = labelComponent;
		this.tooltip = new InfoTip(this.table);
		this.tooltip.setBorder(new BubbleBorder());
		this.tooltip.setDisplayStrategy(3);
		table.addMouseListener(this);
		table.addMouseMotionListener(this);
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		tooltip.setVisible(false);
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		Point point = e.getPoint();
		int column = table.columnAtPoint(point);
		int row = table.rowAtPoint(point);
		// Hiding first means showTip's isVisible check is always false here, so the tip is
		// re-shown at the new position on every move over the label.
		tooltip.setVisible(false);
		// columnAtPoint and rowAtPoint return -1 outside the table, and those positions never show
		// a tip.
		if ((tipContents.containsKey(row) && column != -1) && row != -1) {
			tooltip.setTipContent(prefix + tipContents.get(row));
			TableCellRenderer renderer = table.getCellRenderer( row, column );
			Rectangle cellRect = table.getCellRect(row, column, false);
			// getComponentAt works in the renderer's own coordinates, so the point is shifted to
			// be relative to the cell's top-left corner.
			point.translate(-cellRect.x, -cellRect.y);
			Component tooltipComponent = getRendererComponent(column, row, renderer, cellRect).getComponentAt(point);
			// Only the exact labelComponent instance triggers the tip. Other children of the
			// renderer do not.
			if ((tooltipComponent instanceof JLabel) && tooltipComponent.equals(labelComponent)) {
				showTip(row, e, cellRect);
			} else {
				tooltip.setVisible(false);
			}
		}
	}

	private Component getRendererComponent (int column, int row, TableCellRenderer renderer, Rectangle cellRect) {
		// Renderer components are not part of the visible hierarchy, so they are sized to the cell
		// and laid out before their children can be hit-tested.
		Component component = table.prepareRenderer(renderer, row, column);
		component.setBounds(cellRect);
		component.validate();
		component.doLayout();
		return  component;
	}

	private void showTip(int row, MouseEvent e, Rectangle cellRect) {
		Font tableFont = table.getFont();
		int stringWidth = SwingUtilities.computeStringWidth(table.getFontMetrics(tableFont), widthTexts.get(row));
		positionTip(cellRect, stringWidth, e);
		if (!tooltip.isVisible()) {
			tooltip.show(table, tipX, tipY);
		}
	}

	private void positionTip(Rectangle cellRect, int stringWidth, MouseEvent e) {
		// Example: a cell at x=100 with width 200 gives tipX=250, and a cell at y=40 gives
		// tipY=60.
		tipX = (cellRect.x + cellRect.width) - TIP_OFFSET_X;
		tipY = cellRect.y + TIP_OFFSET_Y;
		shiftedLeft = false;
		adjustForRightEdge(cellRect);
		updateArrow(stringWidth, e);
	}

	private void adjustForRightEdge(Rectangle cellRect) {
		// Continuing the example, a tip 180 wide in a table 400 wide overflows (250+180>400). tipX
		// then becomes 300-180+20=140 and arrowOffset becomes 147. Without overflow arrowOffset
		// stays 38.
		if (tipX + tooltip.getWidth() > table.getWidth()) {
			tipX = cellRect.x + cellRect.width - tooltip.getWidth() + 20;
			arrowOffset = tooltip.getWidth() - 33;
		} else {
			arrowOffset = 38;
		}
	}

	private void updateArrow(int stringWidth, MouseEvent e) {
		// Within 35 pixels of the screen's left edge, or within 50 of its right edge, the border
		// draws no arrow.
		boolean isTooCloseToEdge = (e.getXOnScreen() < 35
				|| e.getXOnScreen() > Toolkit.getDefaultToolkit().getScreenSize().width - TIP_OFFSET_X);
		if (isTooCloseToEdge) {
			edgeClipped = true;
		} else {
			edgeClipped = false;
		}
		// Text wider than the anchor moves the tip 60 pixels up and switches the arrow to the
		// bottom edge.
		if (stringWidth > anchorComponent.getBounds().width) {
			shiftedLeft = true;
			tipY = tipY - 60;
		}
	}

	/**
	 * Any click, press, release, enter, exit or drag hides the tip. Only mouseMoved ever shows it.
	 */
	@Override
	public void mouseClicked(MouseEvent e) {
		tooltip.setVisible(false);
	}


	@Override
	public void mousePressed(MouseEvent e) {
		tooltip.setVisible(false);
	}


	@Override
	public void mouseReleased(MouseEvent e) {
		tooltip.setVisible(false);
	}


	@Override
	public void mouseEntered(MouseEvent e) {
		tooltip.setVisible(false);
	}


	@Override
	public void mouseExited(MouseEvent e) {
		tooltip.setVisible(false);
	}

	/**
	 * Inner class, so painting reads the outer handler's latest edgeClipped, shiftedLeft and
	 * arrowOffset, along with its tooltip.
	 */
	private class BubbleBorder extends InfoTipBorder {

		private static final String key = decode("");
		private Insets insets = new Insets(4,7,7,7);

		@Override
		public void paintBorder(Component c, Graphics gr,
				int x, int y,int width, int height)  {
			Graphics2D g = (Graphics2D)gr;
			Color[] colors = (Color[]) UIManager.get(key);
			// The bubble colours come from the UIManager entry under key and are cast to a Color
			// array.
			LafShapes.paintBubble(g, colors,  insets,  x,  y, width, height, 14);
			if (!edgeClipped) {
				if (shiftedLeft) {
					paintUpArrow(g);
				} else {
					paintDownArrow(g);
				}
			}
		}

		private void paintDownArrow(Graphics2D g) {
			paintArrow(g, tooltip, tooltip.getInsets(), arrowOffset, 0);
		}

		private void paintUpArrow(Graphics2D g) {
			paintArrow(g, tooltip, tooltip.getInsets(), arrowOffset, 1);
		}

		private void paintArrow(Graphics2D g, InfoTip tipComponent, Insets insets, int width, int type) {
			Object rhint = LafShapes.enableAntialiasing(g);
			GeneralPath gp = new GeneralPath();
			buildArrowPath(tipComponent, insets, width, type, gp);
			// The caller's colour and rendering hint are saved and restored, so later painting on
			// the same Graphics is unaffected.
			Color c = g.getColor();
			fillBackground(g, tipComponent, type);
			g.fill(gp);
			g.setColor(c);
			// restore
			LafShapes.restoreRenderingHint(g, rhint);
		}

		private void fillBackground(Graphics2D g, InfoTip tipComponent, int type) {
			// With the default background, index 0 of the UIManager colour pair fills the arrow
			// for type 0 and index 1 for type 1. Any custom background is used as is.
			if (LafShapes.isDefaultColor(tipComponent.getBackground())) {
				Color[] cols = (Color[]) UIManager.get(decode(""));
				if (type == 0) {
					g.setColor(cols[0]);
				} else {
					g.setColor(cols[1]);
				}
			} else {
				g.setColor(tipComponent.getBackground());
			}
		}

		private void buildArrowPath(InfoTip tipComponent, Insets insets, int width, int type, GeneralPath gp) {
			// Type 0 draws an 18-pixel-wide triangle with its apex just above the top edge. For
			// example, offset 38 and a top inset of 4 give (38,-1), (29,5) and (47,5). Type 1 puts
			// the apex 7 pixels below the bottom inset line, pointing down. The open path is
			// closed implicitly by fill.
			if (type == 0)  {
				gp.moveTo((float)width, -1.0F);
				gp.lineTo((float)(width - 9), (float)(insets.top + 1));
				gp.lineTo((float)(width + 9), (float)(insets.top + 1));
			} else {
				gp.moveTo((float)width, tipComponent.getHeight() - insets.bottom + 7);
				gp.lineTo((float)(width - 9), (float)(tipComponent.getHeight() - insets.bottom));
				gp.lineTo((float)(width + 9), (float)(tipComponent.getHeight() - insets.bottom));
			}
		}

		// strings are stored XOR-masked
		private static String decode(String s) {
			char[] chars = s.toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int mask;
				// Same position-mod-5 mask selection as the other decoders, with masks of its own.
				switch (i % 5) {
					case 0:
						mask = 4;
						break;
					case 1:
						mask = 62;
						break;
					case 2:
						mask = 3;
						break;
					case 3:
						mask = 7;
						break;
					default:
						mask = 51;
						break;
				}
				chars[i] = (char) (chars[i] ^ mask);
			}
			return new String(chars).intern();
		}
	}
}
