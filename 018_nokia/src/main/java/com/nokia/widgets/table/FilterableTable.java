package com.nokia.widgets.table;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.EventObject;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import com.nokia.laf.FilterTableHeaderUI;
import com.nokia.widgets.util.ClientProperties;
import com.nokia.widgets.util.ComponentUtils;

public class FilterableTable extends JTable {
	/**
	 * Vertical offset of a cell tooltip below the mouse position.
	 **/
	public static final int TOOLTIP_OFFSET = 20;

	public static final int INVALID_INDEX = -2;

	/** Set once the column widths have been fitted; the viewport then uses the preferred width. */
	private boolean preferredWidthFixed = false;
	/** Row (x) and column (y) of the cell the last tooltip was placed for. */
	private Point lastToolTipCell = new Point(-1, -1);
	/** When set, each fitting loop runs its body once before checking its bound. */
	public static boolean layoutDisabled;
	/** Client property keys, stored encoded. */
	private static final String[] PROPERTY_KEYS;

	static {
		String[] encoded = {
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", ""
		};
		PROPERTY_KEYS = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			PROPERTY_KEYS[i] = decodeKey(encoded[i]);
		}
	}

	/**
	 * Decodes a property key by xor-ing each character with a five step mask.
	 */
	private static String decodeKey(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 85;
				break;
			case 1:
				mask = 84;
				break;
			case 2:
				mask = 35;
				break;
			case 3:
				mask = 54;
				break;
			default:
				mask = 47;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	/**
	 * Constructs a FilterableTable
	 */
	public FilterableTable() {
		super();
	}

	/**
	 * Constructs a table using the provided table model
	 *
	 * @param tableModel The model
	 */
	public FilterableTable(TableModel tableModel) {
		super(tableModel);
	}

	/**
	 * Constructs a table using the provided table model and column model.
	 *
	 * @param tableModel The table model
	 * @param columnModel The column model
	 *
	 */
	public FilterableTable(TableModel tableModel, TableColumnModel columnModel) {
		super(tableModel, columnModel);
	}

	/**
	 * Constructs a table with a certain number of rows and columns
	 *
	 * @param numRows The number of rows
	 * @param numColumns The number of columns
	 */
	public FilterableTable(int numRows, int numColumns) {
		super(numRows, numColumns);
	}

	/**
	 * Constructs a table using the provided values and identifiers
	 *
	 * @param rowData The values
	 * @param columnNames The names of the columns
	 */
	public FilterableTable(Vector<?> rowData, Vector<?> columnNames) {
		super((Vector<? extends Vector>) rowData, columnNames);
	}

	/**
	 * Constructs a table using the provided values and identifiers
	 *
	 * @param rowData The values
	 * @param columnNames The names of the columns
	 */
	public FilterableTable(Object[][] rowData, Object[] columnNames) {
		super(rowData, columnNames);
	}

	/**
	 * Constructs a table using a table model, column model, and selection model.
	 *
	 * @param dm The model
	 * @param cm The column model
	 * @param sm The selection model
	 */
	public FilterableTable(TableModel dm, TableColumnModel cm, ListSelectionModel sm) {
		super(dm, cm, sm);
	}

	/**
	 * Maps a displayed row index to the model row index when the model supports it.
	 */
	public int toModelRow(int viewRow) {
		if (viewRow < 0) {
			return viewRow;
		}
		if (getModel() instanceof RowMappingTableModel) {
			return ((RowMappingTableModel) getModel()).toModelRow(viewRow);
		}
		return viewRow;
	}

	/**
	 * Maps a model row index to the displayed row index when the model supports it.
	 */
	public int toViewRow(int modelRow) {
		if (modelRow < 0) {
			return modelRow;
		}
		if (getModel() instanceof RowMappingTableModel) {
			return ((RowMappingTableModel) getModel()).toViewRow(modelRow);
		}
		return modelRow;
	}

	/**
	 * Enables alternate row colors
	 *
	 * @param alternate True enables alternate row colors
	 */

	public void setAlternate(boolean alternate) {
		putClientProperty(PROPERTY_KEYS[17], alternate);
	}


	/**
	 * Sets client properties before and after the layout pass.
	 */
	public void doLayout() {
		putClientProperty(PROPERTY_KEYS[3], true);
		super.doLayout();
		putClientProperty(PROPERTY_KEYS[4], false);
	}

	/**
	 * Shifts the cell rect by the left inset and widens the last column by one pixel
	 * when the table is inside a viewport.
	 *
	 * @param row    The specified row.
	 * @param col    The specified column.
	 * @param includeSpacing Whether or not to include intercell spacing.
	 * @return The the bounds of the specified cell.
	 */
	public Rectangle getCellRect(int row, int col, boolean includeSpacing) {
		Rectangle r = super.getCellRect(row, col, includeSpacing);
		r.x += getInsets().left;
		if (col == getColumnCount() - 1 && getParent() instanceof JViewport) {
			r.width++; // Draw over vertical scrollbar to prevent flicker-gap.
		}
		return r;
	}

	/**
	 * Returns the current width of this component, minus the left and right insets
	 * when the table's client property asks for it.
	 *
	 * @return the current width of this component
	 * @see #getCellRect(int, int, boolean)
	 */
	public int getWidth() {
		int w = super.getWidth();
		if (ClientProperties.isTrue(this, PROPERTY_KEYS[5])) {
			Insets insets = getInsets();
			return w - (insets.left + insets.right);
		}
		return w;
	}

	/**
	 * Answers whether or not this table is filterable. Tables are filterable unless
	 * the property has been specified.
	 *
	 * @return true if filtering is enabled
	 */
	public boolean isFilterable() {
		if (getClientProperty(PROPERTY_KEYS[20]) == null) {
			return true;
		}
		return Boolean.TRUE.equals(getClientProperty(PROPERTY_KEYS[21]));
	}

	/**
	 * Simple value selection lists for column filtering. Set this to true to enable this feature
	 * for all columns from this table.
	 *
	 * @param simpleFilteringEnabled True enables the simple filtering.
	 */
	public void setSimpleFilteringEnabled( boolean simpleFilteringEnabled) {
		putClientProperty(PROPERTY_KEYS[14], simpleFilteringEnabled);
	}
	
	/**
	 * Answers whether column filter popups will be shown.
	 *
	 * @return true if filter popup is currently shown
	 */
	public boolean isFilterMenuShown() {
		return Boolean.TRUE.equals(getClientProperty(PROPERTY_KEYS[23]));
	}

	/**
	 * Enables filtering on a column.
	 *
	 * @param columnIndex The index of column which being enabled.
	 * @param isEnabled True to enable the filtering on the provided column
	 */
	public void setFilteringEnabled(int columnIndex, boolean isEnabled) {
		ColumnFilterState ms = getFilterState();

		if (ms.setFilteringEnabled(columnIndex, isEnabled)) {
			firePropertyChange(PROPERTY_KEYS[2], null, ms);
		}
	}

	/**
	 * Set column filter combobox visible
	 *
	 * @param columnIndex The index of column which being enabled.
	 * @param isVisible True for visible
	 */
	public void setFilterComboBoxVisible(int columnIndex, boolean isVisible) {
		ColumnFilterState ms = getFilterState();

		if (ms.setComboBoxVisible(columnIndex, isVisible)) {
			firePropertyChange(PROPERTY_KEYS[6], null, ms);
		}
	}

	/**
	 * Sets a simple filter renderer.
	 *
	 * @param columnIndex The index of column which being enabled.
	 * @param simpleFilterRenderer The renderer which should handle the current values of the column.
	 */
	public void setSimpleFilterRenderer(int columnIndex, ListCellRenderer simpleFilterRenderer) {
		ColumnFilterState ms = getFilterState();

		if (ms.setSimpleFilterRenderer(columnIndex, simpleFilterRenderer)) {
			firePropertyChange(PROPERTY_KEYS[26], null, ms);
		}
	}

	/**
	 * Sets the arbitrary data for the specified column.
	 *
	 * @param preColumnIndex The column.
	 * @param data The data.
	 */
	public void setColumnHeaderData(int preColumnIndex, Object data) {
		Map columnData = (Map) getClientProperty(PROPERTY_KEYS[12]);
		if (columnData == null) {
			columnData = new TreeMap();
			putClientProperty(PROPERTY_KEYS[11], columnData);
		}

		columnData.put(preColumnIndex, data);

		if (getTableHeader() != null) {
			getTableHeader().revalidate();
			getTableHeader().repaint();
		}
	}

	/**
	 * Sets the font to use in the grouped region
	 *
	 * @param headerGroupFont The font.
	 */
	public void setHeaderGroupFont(Font headerGroupFont) {
		putClientProperty(PROPERTY_KEYS[15], headerGroupFont);
	}

	/**
	 * Removes arbitrary data for the specified column.
	 *
	 * @param preColumnIndex The column.
	 */
	public void removeColumnHeaderData(int preColumnIndex) {
		Map columnData = (Map) getClientProperty(PROPERTY_KEYS[25]);

		if (columnData != null) {
			if (null != columnData.remove(preColumnIndex)) {
				if (getTableHeader() != null) {
					getTableHeader().revalidate();
					getTableHeader().repaint();
				}
			}
		}
	}

	/**
	 * Clears the warning visual state.
	 */
	public void clearWarningState() {
		if (getClientProperty(PROPERTY_KEYS[1]) != null) {
			putClientProperty(PROPERTY_KEYS[0], null);

			if (getTableHeader() != null) {
				getTableHeader().revalidate();
				getTableHeader().repaint();
			}
		}
	}

	/**
	 * Sets read only.
	 *
	 * @param readOnly
	 */
	public void setReadOnly(boolean readOnly) {
		putClientProperty(PROPERTY_KEYS[18], readOnly);
	}

	/**
	 * Answers whether the table is directly sorted by clicking on the header.
	 */
	public boolean isSortedByHeader() {
		return ClientProperties.isTrue(this, PROPERTY_KEYS[13]);
	}

	/**
	 * Set text for empty table
	 *
	 * @param text
	 */
	public void setEmptyText(Object text) {
		putClientProperty(PROPERTY_KEYS[16], text);
	}

	/**
	 * Returns saved state of the table
	 *
	 * @return saved state
	 */
	public Object getSavedState() {
		return getClientProperty(PROPERTY_KEYS[9]);
	}

	/**
	 * Sets whether the table should adjust its header height based on the header renderer
	 * height values.
	 *
	 * @param calculateHeaderHeightFromRendererHeights True if table should
	 *  adjust its header height based on the header renderer height values.
	 */
	public void setCalculateHeaderHeightFromRendererHeights(boolean calculateHeaderHeightFromRendererHeights) {
		putClientProperty(PROPERTY_KEYS[22], calculateHeaderHeightFromRendererHeights);
	}

	/**
	 * Answers whether the table is locked.
	 *
	 * @return true if the table is locked.
	 */
	public boolean isLocked() {
		Object value = getClientProperty(PROPERTY_KEYS[24]);
		return Boolean.TRUE.equals(value);
	}

	/**
	 * Sets each column's preferred width to the widest of its header and cells, plus the
	 * column margin and the padding.
	 *
	 * @param padding per-column padding.
	 */
	public void fitColumnsToContent(int padding) {
		preferredWidthFixed = true;
		TableColumnModel columnModel = getColumnModel();
		for (int col = 0; (layoutDisabled && col == 0) || col < getColumnCount(); col++) {
			TableColumn column = columnModel.getColumn(col);
			int width = measureHeaderWidth(column);
			for (int row = 0; (layoutDisabled && row == 0) || row < getRowCount(); row++) {
				TableCellRenderer cellRenderer = getCellRenderer(row, col);
				Component comp = cellRenderer.getTableCellRendererComponent(this,
						getValueAt(row, col), false, false, row, col);
				width = Math.max(width, comp.getPreferredSize().width);
			}
			column.setPreferredWidth(width + (columnModel.getColumnMargin()+(padding)));
		}
	}

	/**
	 * Fits all columns to their contents without extra padding.
	 */
	public void fitAllColumns() {
		fitColumnsToContent(0);
	}

	/**
	 * Grows each row to the tallest cell of the row plus the row margin.
	 */
	public void fitAllRows() {
		for (int row = 0; (layoutDisabled && row == 0) || row < getRowCount(); row++) {
			int height = 0;
			for (int col = 0; (layoutDisabled && col == 0) || col < getColumnCount(); col++) {
				TableCellRenderer cellRenderer = getCellRenderer(row, col);
				Component comp =
						cellRenderer.getTableCellRendererComponent(this, getValueAt(row, col), false,
								false, row, col);
				height = Math.max(height, comp.getPreferredSize().height);
			}
			height += getRowMargin();
			if (getRowHeight(row) < height) {
				setRowHeight(row, height);
			}
		}
	}

	/**
	 * Fits columns and rows to their contents without extra padding.
	 */
	public void fitRowsToContentDefault() {
		fitRowsToContent(0);
	}

	/**
	 * Fits each column's preferred width to its header and cells, and grows each row to
	 * its tallest cell plus the row margin.
	 *
	 * @param padding per-column padding
	 */
	public void fitRowsToContent(int padding) {
		preferredWidthFixed = true;
		TableColumnModel columnModel = getColumnModel();
		int rowHeights[] = new int[getRowCount()];
		for (int col = 0; (layoutDisabled && col == 0) || col < getColumnCount(); col++) {
			TableColumn column = columnModel.getColumn(col);
			int width = measureHeaderWidth(column);
			for (int row = 0; (layoutDisabled && row == 0) || row < getRowCount(); row++) {

				TableCellRenderer cellRenderer = getCellRenderer(row, col);
				Component comp =
						cellRenderer.getTableCellRendererComponent(this, getValueAt(row, col), false,
								false, row, col);
				width = Math.max(width, comp.getPreferredSize().width);
				rowHeights[row] = Math.max(rowHeights[row], comp.getPreferredSize().height);
			}
			column.setPreferredWidth(width + (columnModel.getColumnMargin()+(padding)));
		}
		int rowMargin = getRowMargin();
		for (int row = 0; (layoutDisabled && row == 0) || row < getRowCount(); row++) {
			if (getRowHeight(row) < rowHeights[row] + rowMargin) {
				setRowHeight(row, rowHeights[row] + rowMargin);
			}
		}
	}

	/**
	 * @return The declared viewport size. Note that header is rendered in addition.
	 */
	public Dimension getPreferredScrollableViewportSize() {
		Dimension d = super.getPreferredScrollableViewportSize();
		// once the columns have been fitted, use the full preferred width.
		if (preferredWidthFixed) {
			d.width = getPreferredSize().width;
		}
		return d;
	}

	/**
	 * Sets each column's preferred width to its header width plus the column margin and
	 * the padding.
	 *
	 * @param padding per-column padding.
	 */
	public void padColumns(int padding) {
		preferredWidthFixed = true;
		TableColumnModel columnModel = getColumnModel();
		for (int col = 0; (layoutDisabled && col == 0) || col < getColumnCount(); col++) {
			TableColumn column = columnModel.getColumn(col);
			int width = measureHeaderWidth(column);
			column.setPreferredWidth(width + (columnModel.getColumnMargin()+(padding)));
		}
	}

	/**
	 * Sizes all columns to their headers without extra padding.
	 */
	public void padAllColumns() {
		padColumns(0);
	}

	/**
	 * Set text for footer
	 *
	 * @param text The footer text
	 */
	public void setFooterText(String text) {
		putClientProperty(PROPERTY_KEYS[19], text);
		this.repaint();
	}

	private int measureHeaderWidth(TableColumn column) {
		TableCellRenderer cellRenderer = column.getHeaderRenderer();
		if (cellRenderer == null && getTableHeader() != null) {
			cellRenderer = getTableHeader().getDefaultRenderer();
		}
		if (cellRenderer != null) {
			Component comp =
					cellRenderer.getTableCellRendererComponent(this, column.getHeaderValue(), false,
							false, -1, column.getModelIndex());
			return comp.getPreferredSize().width;
		}
		return 0;
	}

	public void setTableColumnArray(TableColumn[] tableColumnArray) {
		int columnNo = getColumnCount();
		for (int l = 0; (layoutDisabled && l == 0) || l < columnNo; l++) {
			TableColumn column = getColumnModel().getColumn(getColumnCount() - 1);
			removeColumn(column);
		}

		for (int i = 0; (layoutDisabled && i == 0) || i < tableColumnArray.length; i++) {
			addColumn(tableColumnArray[i]);
		}
	}

	/**
	 * Calls back to the super method if not read-only.
	 *
	 * @param row The row index of the cell.
	 * @param column The column index of the cell.
	 */
	public boolean isCellEditable(int row, int column) {
		if (ComponentUtils.isReadOnly(this)) {
			return false;
		}
		return super.isCellEditable(row, column);
	}

	/**
	 * Calls back to the super method if not read-only.
	 *
	 * @param row The row index of the cell which is to be edited.
	 * @param column The column index of the cell which is to be edited.
	 */
	public boolean editCellAt(int row, int column, EventObject e) {
		if (ComponentUtils.isReadOnly(this)) {
			return false;
		}

		return super.editCellAt(row, column, e);
	}

	/**
	 * Passes navigation keys to the super method, ignores Alt, Ctrl and F1 combinations,
	 * and ignores Escape while not editing.
	 *
	 * @return true if the binding was processed
	 */
	protected boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed) {
		int keyChar = ks.getKeyCode();

		// Arrow, space, home and end keys always go to the standard handling.
		boolean useSuperMethod = keyChar == KeyEvent.VK_LEFT || keyChar == KeyEvent.VK_RIGHT ||
				keyChar == KeyEvent.VK_UP || keyChar == KeyEvent.VK_DOWN ||
				keyChar == KeyEvent.VK_SPACE || keyChar == KeyEvent.VK_HOME ||
				keyChar == KeyEvent.VK_END;

		// Call the super if we're using our navigation keys, too
		if (useSuperMethod) {
			return super.processKeyBinding(ks, e, condition, pressed);
		}

		// controls should not act on global shortcuts
		if (e.isAltDown() || e.isControlDown() || keyChar == KeyEvent.VK_F1) {
			return false;
		}

		if (e.getKeyChar() == KeyEvent.VK_ESCAPE && !isEditing()) {
			return false;
		}
		return super.processKeyBinding(ks, e, condition, pressed);
	}

	private ColumnFilterState getFilterState() {
		Object o = getClientProperty(PROPERTY_KEYS[8]);
		if (o != null) {
			return (ColumnFilterState) o;
		}

		ColumnFilterState ms = new ColumnFilterState();
		putClientProperty(PROPERTY_KEYS[7], ms);
		return ms;
	}

	/**
	 * Refreshes the header UI if the UI supports it.
	 */
	public void refreshHeaderUI() {
		JTableHeader header = getTableHeader();

		if (header.getUI() instanceof FilterTableHeaderUI) {
			((FilterTableHeaderUI) header.getUI()).clearEditors();
			repaint();
		}
	}

	/**
	 * Sets the error counts visible in the header.
	 *
	 * @param doShow True to display the error counts
	 */
	public void setErrorCountsVisibleInHeader(boolean doShow) {
		putClientProperty(PROPERTY_KEYS[27], doShow);
	}

	/**
	 * Marks the table as standalone.
	 * @param b isTrue
	 */
	public void setStandalone(boolean b) {
		putClientProperty(PROPERTY_KEYS[10], b);
	}

	@Override
	public Point getToolTipLocation(MouseEvent event) {
		Point point = event.getPoint();
		int row = rowAtPoint(point);
		int column = columnAtPoint(point);
		String tooltipText  = getToolTipText(event);
		if (tooltipText != null && !tooltipText.isEmpty()) {
			if (row != lastToolTipCell.x || column != lastToolTipCell.y) {
				lastToolTipCell.setLocation(row, column);
				return new Point(point.x, point.y + TOOLTIP_OFFSET);
			}
		}
		return super.getToolTipLocation(event);
	}
}
