package com.nokia.laf.borders;

import com.nokia.laf.ColorScheme;
import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.util.LookAndFeelUtil;
import com.nokia.widgets.table.FilterTable;
import com.nokia.widgets.util.ClientPropertyUtil;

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

/**
 * Border for tables and table headers.
 */
public class TableBorder extends BaseBorder {

	private static final String[] keys;

	static {
		String[] values = new String[6];
		values[0] = decode("");
		values[1] = decode("");
		values[2] = decode("");
		values[3] = decode("");
		values[4] = decode("");
		values[5] = decode("");
		keys = values;
		cornerRadius = ColorScheme.getCornerRadius();
	}

	/**
	 * Removes the repeating five-value XOR mask from an encoded key.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int index = 0;
		do {
			int mask;
			switch (index % 5) {
			case 0:
				mask = 107;
				break;
			case 1:
				mask = 35;
				break;
			case 2:
				mask = 86;
				break;
			case 3:
				mask = 125;
				break;
			default:
				mask = 39;
				break;
			}
			chars[index] = (char) (chars[index] ^ mask);
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

	private static final int cornerRadius;

	public TableBorder() {
		// top, left, bottom, right
		super(2, 2, 6, 2);
	}

	/**
	 * Returns the border insets in a new Insets object.
	 */
	@Override
	public Insets getBorderInsets(Component c) {
		return this.getBorderInsets(c, new Insets(0, 0, 0, 0));
	}

	@Override
	public Insets getBorderInsets(Component c, Insets insets) {
		super.getBorderInsets(c, insets);

		if (!isCustomTable(c)) {
			insets.left = 1;
			insets.right = 1;
		}

		if (c instanceof JTable) {
			insets.top = 0;
			insets.bottom = 6;
			insets.left = 3;
			insets.right = 2;
		}

		if (c instanceof JTableHeader) {
			insets.bottom = 0;
			insets.right = 3;
			insets.left = 2;
		}

		return insets;
	}

	/**
	 * Paints the border of a table or a table header.
	 */
	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width,
			int height) {
		Object oldHints = LookAndFeelUtil.saveRenderingHints(g);
		Color oldPaint = g.getColor();

		boolean customTable = isCustomTable(c);

		if (c instanceof JTable) {
			JTable table = (JTable) c;
			Insets insets = table.getInsets();
			int _x = x + insets.left;
			int _width = width - insets.left - insets.right;
			int _leftShift = (customTable) ? 0 : 2;
			int _zeroRow = table.getRowCount() == 0 ? 1 : 0;
			int _y = (height - insets.bottom) - _zeroRow;
			int _h = 4 + _zeroRow;

			// Fill the strip below the table rows
			Shape backFill = LookAndFeelUtil.createBorderShape(table, _x - 1,
					_y, _width + 1 + _leftShift, _h, cornerRadius, 1, true);

			g.setColor(getFillColor(table));
			if (table.isEnabled() || table.getRowCount() > 0)
				((Graphics2D) g).fill(backFill);

			// Paint upper border
			Shape oldClip = g.getClip();
			g.clipRect(x, y, width, y + height - 6);

			g.setColor(LookAndFeelUtil.getBorderColor(table));
			Shape border1 = LookAndFeelUtil.createBorderShape(table, _x - 1, y,
					_width + 1 + _leftShift, y + height - insets.bottom + 4,
					cornerRadius, 1, true);
			((Graphics2D) g).draw(border1);

			g.setClip(oldClip);

			// Paint lower border

			g.clipRect(x, y + height - 6, width, 6);
			g.setColor(UIManager
					.getColor(LookAndFeelUtil.isDarkTable(table) ? keys[0]
							: keys[1]));
			((Graphics2D) g).draw(border1);

			g.setClip(oldClip);

			// Paint column lines
			paintVerticalLines(g, table, height, insets.bottom);

			if (!c.isEnabled())
				return;

			if (LookAndFeelUtil.isHeaderDragging(table.getTableHeader())) {
				y = y - 1000;
				height = height + 1000;
			}
		}

		if (c instanceof JTableHeader) {
			JTableHeader header = (JTableHeader) c;
			if (header.getTable() != null && !header.getTable().isEnabled())
				return;

			height = height + 1000;
		}

		if (c instanceof JTableHeader) {
			if (!customTable) {
				x = x - 1;
				width = width + 3;
			}
		}

		LookAndFeelUtil.paintBorderShape(c, g, x, y, width, height,
				getPaintInsets(c), cornerRadius);

		LookAndFeelUtil.restoreRenderingHints(g, oldHints);
		g.setColor(oldPaint);
	}

	/**
	 * Tells whether the component is a FilterTable or the header of one.
	 */
	private static boolean isCustomTable(Component c) {
		if (c instanceof JTable) {
			return (c instanceof FilterTable);
		} else if (c instanceof JTableHeader) {
			JTable table = ((JTableHeader) c).getTable();
			return (table instanceof FilterTable);
		}
		return false;
	}

	protected Insets getPaintInsets(Component c) {
		boolean customTable = isCustomTable(c);
		if (!customTable) {
			if (c instanceof JTableHeader) {
				return new Insets(2, 2, 2, 2);
			} else {
				return new Insets(1, 1, 2, 1);
			}
		} else {
			return new Insets(2, 2, 2, 2);
		}
	}

	/**
	 * Returns the fill color for the area below the table rows.
	 * 
	 * @param table
	 * @return the disabled color for a disabled table; the theme color for an
	 *         odd, non-zero row count when the client property allows it;
	 *         otherwise white.
	 */
	protected Color getFillColor(JTable table) {
		if (table.isEnabled() == false) {
			return ColorScheme.getDisabledColor();
		}

		boolean fillEmptyRows = ClientPropertyUtil.getBooleanProperty(table,
				keys[5], true);
		// No rows, an even row count or filling turned off: white
		if (table.getRowCount() == 0 || table.getRowCount() % 2 == 0
				|| !fillEmptyRows) {
			return NokiaLookAndFeel.getWhite();
		}

		return UIManager.getColor(keys[4]);
	}

	/**
	 * Paints the column separators into the strip below the table rows,
	 * skipping the column being dragged.
	 */
	private void paintVerticalLines(Graphics g, JTable table, int height,
			int tableInsetBottom) {

		boolean drawingColumn = table.getRowCount() > 0
				&& table.getShowVerticalLines();

		if (!drawingColumn)
			return;

		int draggedColumn = getDraggedViewColumn(table);

		// A grid color set by the application takes precedence
		boolean isBorderEnable = !(table.getGridColor() instanceof UIResource);

		g.setColor((isBorderEnable) ? table.getGridColor() : UIManager
				.getColor((table.isEnabled()) ? keys[3] : keys[2]));

		for (int i = 0; i < table.getColumnCount() - 1; i += 1) {
			int x;

			if (draggedColumn == i)
				continue;

			Rectangle rect = table.getCellRect(0, i, false);

			if (rect.width <= 0)
				continue;

			x = rect.x + rect.width;

			g.drawLine(x, height - tableInsetBottom - 1, x, height
					- tableInsetBottom + 2);

		}

	}

	protected int getDraggedViewColumn(JTable table) {
		JTableHeader header = table.getTableHeader();
		TableColumn draggedColumn = (header != null) ? header
				.getDraggedColumn() : null;

		return (draggedColumn == null) ? -1 : table
				.convertColumnIndexToView(draggedColumn.getModelIndex());
	}

}
