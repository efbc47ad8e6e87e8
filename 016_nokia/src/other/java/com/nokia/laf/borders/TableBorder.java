/*
 * Draws borders for JTable and JTableHeader so that a header and its table read as one rounded
 * box. Before GraphicsUtil.paintRoundedBorder runs, the table's top edge and the header's bottom
 * edge are pushed 1000 pixels out of view. A table also gets a small rounded strip filled with a
 * row background at the bottom, an outline drawn in two clip passes, and short ticks below the
 * column boundaries. "Custom" means the table, or the header's table, is an ExtendedTable, which
 * changes the insets and widths. The inherited countEnabled flag also steers control flow.
 */
package com.nokia.laf.borders;

import com.nokia.laf.LafDefaults;
import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.table.ExtendedTable;
import com.nokia.widgets.util.ComponentProperties;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.plaf.UIResource;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

public class TableBorder extends BaseBorder {
	
	private static final int cornerRadius;
	private static final String[] keys;

	static {

		keys = new String[6];
		keys[0] = decode("");
		keys[1] = decode("");
		keys[2] = decode("");
		keys[3] = decode("");
		keys[4] = decode("");
		keys[5] = decode("");

		cornerRadius = LafDefaults.getArcSize();

	}

	// UI keys are stored XOR-masked
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 23;
				break;
			case 1:
				mask = 127;
				break;
			case 2:
				mask = 14;
				break;
			case 3:
				mask = 104;
				break;
			default:
				mask = 53;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}


	public TableBorder() {
        super(2, 2, 6, 2);
    }

	public Insets getBorderInsets(Component c) {
		return getBorderInsets(c, new Insets(0, 0, 0, 0));
	}

	public Insets getBorderInsets(Component c, Insets i) {
		super.getBorderInsets(c, i);
		// This sets narrow sides for non-custom components; for a JTable the next block overwrites
		// all four values anyway.
		if (!isCustomTable(c)) {
			i.left = 1;
			i.right = 1;
		}
		if (c instanceof JTable) {
			i.top = 0;
			i.bottom = 6;
			i.left = 3;
			i.right = 2;
			if (!countEnabled) {
				return i;
			}
		}
		if (c instanceof JTableHeader) {
			i.bottom = 0;
			i.right = 3;
			i.left = 2;
		}
		return i;
	}

	public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
		Object obj = GraphicsUtil.enableAntialiasing(g);
		Color c1 = g.getColor();
		boolean flag = isCustomTable(c);
		tableBlock: {
			if (c instanceof JTable) {
				JTable jtable = (JTable)c;
				Insets insets = jtable.getInsets();
				int i = insets.left;
				int j = insets.bottom;
				// Non-custom tables get a strip 2 pixels wider.
				byte byte0 = ((byte)(flag ? 0 : 2));
				boolean flag1 = jtable.getRowCount() == 0;
				// With no rows, the strip starts 1 pixel higher and is 1 pixel taller; for
				// example, h=200, bottom inset 6 and no rows give top 193 and height 5.
				int k = (h - j) - ((int) (flag1 ? 1 : 0));
				int l = (x + i) - 1;
				// For example, w=300 with left 3, right 2 and a non-custom table gives l=x+2 and a
				// width of 298.
				int i1 = (w - i) - insets.right + 1 + byte0;
				Shape shape = GraphicsUtil.createRoundedShape(jtable, l, k, i1, 4 + (flag1 ? 1 : 0), cornerRadius, 1, true);
				g.setColor(getRowBackground(jtable));
				// A disabled table that has rows is still filled, using the disabled background
				// from getRowBackground.
				if (jtable.isEnabled() || jtable.getRowCount() > 0) {
					((Graphics2D)g).fill(shape);
				}
				Shape shape1 = g.getClip();
				// The first pass excludes the bottom 6 rows when y is 0, because the height given
				// here is y+h-6. clipRect intersects with the current clip, so the saved shape1 is
				// restored after each pass.
				g.clipRect(x, y, w, (y + h) - 6);
				g.setColor(GraphicsUtil.getBorderColor(jtable));
				// The height runs 4 pixels below the bottom inset line, so the outline's lower
				// curve falls into the bottom band.
				Shape shape2 = GraphicsUtil.createRoundedShape(jtable, l, y, i1, (y + h) - j + 4, cornerRadius, 1, true);
				((Graphics2D)g).draw(shape2);
				g.setClip(shape1);
				g.clipRect(x, (y + h) - 6, w, 6);
				// The bottom 6 rows of the same outline are redrawn in a color that depends on
				// whether the table is highlighted.
				g.setColor(UIManager.getColor(GraphicsUtil.isHighlighted(jtable) ? keys[2] : keys[3]));
				((Graphics2D)g).draw(shape2);
				g.setClip(shape1);
				paintVerticalLines(g, jtable, h, j);
				// A disabled table keeps its fill, outline and ticks but gets no rounded border.
				if (!c.isEnabled()) {
					return;
				}
				// Move the top edge out of view so the table joins its header
				if (GraphicsUtil.isDisplayed(jtable.getTableHeader())) {
					y -= 1000;
					h += 1000;
				}
				if (!countEnabled) {
					break tableBlock;
				}
			}
			if (c instanceof JTableHeader) {
				JTableHeader jtableheader = (JTableHeader)c;
				// If the header's table is disabled, the header draws nothing.
				if (jtableheader.getTable() != null && !jtableheader.getTable().isEnabled()) {
					return;
				}
				// Move the bottom edge out of view so the header joins its table
				h += 1000;
			}
		}
		int j1 = x;
		int k1 = y;
		int l1 = w;
		int i2 = h;
		// A non-custom header is drawn 1 pixel further left and 3 pixels wider.
		if (c instanceof JTableHeader && !flag) {
			j1 = x - 1;
			l1 = w + 3;
		}
		GraphicsUtil.paintRoundedBorder(c, g, j1, k1, l1, i2, getInsetsFor(c), cornerRadius);
		GraphicsUtil.restoreAntialiasing(g, obj);
		g.setColor(c1);
	}
	
	private static boolean isCustomTable(Component comp) {
		if (comp instanceof JTable) {
            return (comp instanceof ExtendedTable);
        }
		if (comp instanceof JTableHeader) {
            return (((JTableHeader)comp).getTable() instanceof ExtendedTable);
        }
		return false;
	}
	
	/**
	 * These insets go to paintRoundedBorder and are separate from getBorderInsets: 1, 1, 2, 1 for
	 * a non-custom table and 2, 2, 2, 2 in every other case.
	 */
	protected Insets getInsetsFor(Component comp) {
		if (!isCustomTable(comp)) {
			return (comp instanceof JTableHeader) ? new Insets(2, 2, 2, 2)
					: new Insets(1, 1, 2, 1);
		}
		return new Insets(2, 2, 2, 2);
	}
	
	 /**
	  * Returns white when the table has no rows, an even row count, or the keys[5] client property
	  * set to false (the property defaults to true). For example, 3 rows give the keys[4] color
	  * and 4 rows give white.
	  */
	 protected Color getRowBackground(JTable table) {
		  if (!table.isEnabled()) {
		   return LafDefaults.getDisabledBackground();
		  }
		   boolean hasRows =
		    ComponentProperties.getBooleanPropertyOrDefault(table, keys[5], true);
		   if (table.getRowCount() == 0 || table.getRowCount() % 2 == 0 || !hasRows) {
		    return NokiaLookAndFeel.getWhite();
		   }
		   return UIManager.getColor(keys[4]);
	}
	 
	 /**
	  * Draws a short tick at the right edge of each column except the last, whose edge is the
	  * border itself. Dragged and zero-width columns are skipped. When countEnabled is true, the
	  * do-while body runs once, so only column 0 is considered. For example, h=200 and b=6 give
	  * ticks from row 193 to row 196.
	  */
	 private void paintVerticalLines(Graphics g, JTable tbl, int h, int b) {
	  boolean flag = countEnabled;
	  if (tbl.getRowCount() <= 0 || !tbl.getShowVerticalLines()) {
	   return;
	  }
	  int dragColumn = getDraggedColumnIndex(tbl);
	  // A grid color set by the application (one that is not a UIResource) wins; otherwise the
	  // color comes from UIManager, by enabled state.
	  g.setColor(!(tbl.getGridColor() instanceof UIResource) ? tbl.getGridColor()
	    : UIManager.getColor(tbl.isEnabled() ? keys[1] : keys[0]));
	  int i = 0;
	  do {
	   if (i >= tbl.getColumnCount() - 1) {
	    break;
	   }

	   if (dragColumn != i) {
	    Rectangle bounds = tbl.getCellRect(0, i, false);
	    if (bounds.width > 0) {
	     g.drawLine(bounds.x + bounds.width, h - b - 1, bounds.x + bounds.width,
	       (h - b) + 2);
	    }
	   }
	   i++;
	  } while (!flag);
	 }
	 
	 /**
	  * Returns -1 when there is no header or no column is being dragged. The model index is
	  * converted to a view index so it matches the column numbering used by getCellRect.
	  */
	 protected int getDraggedColumnIndex(JTable table) {
	  final JTableHeader header = table.getTableHeader();
	  final TableColumn draggedColumn =
	    ((header != null) ? header.getDraggedColumn() : null);
	  return ((draggedColumn == null) ? -1 : table.convertColumnIndexToView(draggedColumn
	    .getModelIndex()));
	 }



}
