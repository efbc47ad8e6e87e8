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

import com.nokia.laf.LafTableHeaderUI;
import com.nokia.widgets.util.ComponentChecks;
import com.nokia.widgets.util.ComponentProperties;

/**
 * Provides extended functionality for the LAF-enabled JTable
 */
public class ExtendedTable extends JTable {
    public static final int TOOLTIP_Y_OFFSET = 20;
    public static final int UNSET_INDEX = -2;
    private boolean contentSized = false;

    private Point lastToolTipCell = new Point(-1, -1); // store cell where the tooltip was previously shown

    public ExtendedTable() {
        super();
    }

    public ExtendedTable(TableModel tableModel) {
        super(tableModel);
    }

    public ExtendedTable(TableModel tm, TableColumnModel cm) {
        super(tm, cm);
    }

    public ExtendedTable(int numRows, int numColumns) {
        super(numRows, numColumns);
    }

    public ExtendedTable(Vector<?> rowData, Vector<?> columnNames) {
        super((Vector<? extends Vector>) rowData, columnNames);
    }

    public ExtendedTable(Object[][] rowData, Object[] columnNames) {
        super(rowData, columnNames);
    }

    public ExtendedTable(TableModel tm, TableColumnModel cm, ListSelectionModel sm) {
        super(tm, cm, sm);
    }

    /**
     * Converts view row index to model index
     *
     * @param row
     * @return model row index
     */
    public int toModelRow(int row) {
        if (row < 0) {
            return row;
        }
        if (getModel() instanceof FilteredTableModel) {
            return ((FilteredTableModel) getModel()).getModelRow(row);
        }
        return row;
    }

    /**
     * Converts model row index to view index
     *
     * @param row
     * @return view row index
     */
    public int toViewRow(int row) {
        if (row < 0) {
            return row;
        }
        if (getModel() instanceof FilteredTableModel) {
            return ((FilteredTableModel) getModel()).getViewRow(row);
        }
        return row;
    }

    /**
     * Enables or disables zebra effect on the rows
     *
     * @param onOff true if zebras on
     */
    public void setAlternate(boolean onOff) {
        putClientProperty(LOOKUP_STRINGS[11], onOff);
    }

    /**
     * Overridden to indicate the layout update to the rendering look and feel
     * delegate by setting a client property true while layout is being done.
     */
    @Override
    public void doLayout() {
        putClientProperty(LOOKUP_STRINGS[14], true);
        super.doLayout();
        putClientProperty(LOOKUP_STRINGS[13], false);
    }

    /**
     * Shifts the cell by the left inset and widens the last column by one
     * pixel when the table is inside a viewport
     */
    @Override
    public Rectangle getCellRect(int row, int column, boolean includeSpacing) {
        Rectangle r = super.getCellRect(row, column, includeSpacing);

        r.x = r.x + getInsets().left;
        if (column == getColumnCount() - 1 && getParent() instanceof JViewport) {
            r.width += 1;
        }

        return r;
    }

    /**
     * Excludes the left and right insets from the width when the
     * corresponding flag property is set
     */
    @Override
    public int getWidth() {
        int w = super.getWidth();
        if (ComponentProperties.getBooleanProperty(this, LOOKUP_STRINGS[16])) { // remove margins
            Insets i = getInsets();
            w -= (i.left + i.right);
        }
        return w;
    }

    /**
     * Indicates whether header filtering is enabled. Returns true when the
     * property has not been set.
     *
     * @return true if header filtering is enabled
     */
    public boolean isHeaderFilterEnabled() {
        Object prop = getClientProperty(LOOKUP_STRINGS[19]);
        if (prop == null) {
            return true;
        }
        return Boolean.TRUE.equals(getClientProperty(LOOKUP_STRINGS[18]));
    }

    /**
     * Toggles simple content based filtering
     *
     * @param enabled
     */
    public void setSimpleFilteringEnabled(boolean enabled) {
        putClientProperty(LOOKUP_STRINGS[26], enabled);
    }

    /**
     * Inspects the internal status of the table to see if the filter popup
     * is currently showing.
     *
     * @return true if the popup flag property is set, otherwise false.
     */
    public boolean isFilterPopupShown() {
        return Boolean.TRUE.equals(getClientProperty(LOOKUP_STRINGS[20]));
    }

    /**
     * Toggles filtering for individual columns
     *
     * @param columnIndex
     * @param enabled
     */
    public void setFilteringEnabled(int columnIndex, boolean enabled) {
        ColumnFilterPolicy model = getFilterModel();
        if (model.setFilteringEnabled(columnIndex, enabled)) {
            firePropertyChange(LOOKUP_STRINGS[4], null, model);
        }
    }

    /**
     * Sets whether the filter combo box of a column is visible.
     *
     * @param columnIndex
     * @param enabled true if the filter combo box is visible
     */
    public void setFilterComboBoxVisible(int columnIndex, boolean enabled) {
        ColumnFilterPolicy model = getFilterModel();
        if (model.setFilterComboVisible(columnIndex, enabled)) {
            firePropertyChange(LOOKUP_STRINGS[1], null, model);
        }
    }

    /**
     * Set a renderer for the simple filter combo (can be null)
     *
     * @param columnIndex
     * @param r
     */
    public void setSimpleFilterRenderer(int columnIndex, ListCellRenderer r) {
        ColumnFilterPolicy model = getFilterModel();
        if (model.setFilterRenderer(columnIndex, r)) {
            firePropertyChange(LOOKUP_STRINGS[8], null, model);
        }
    }

    /**
     * Groups together columns into group labels of a header. Header of this
     * table's columns can show one group name per each column.
     *
     * @param columnIndex the visual index of column
     * @param groupName category name
     */
    public void setColumnHeaderGroup(int columnIndex, Object groupName) {
        Map<Integer, Object> groupMap = (Map<Integer, Object>) getClientProperty(LOOKUP_STRINGS[25]);
        if (groupMap == null) {
            groupMap = new TreeMap<Integer, Object>();
            putClientProperty(LOOKUP_STRINGS[24], groupMap);
        }
        groupMap.put(columnIndex, groupName);
        if (getTableHeader() != null) {
            getTableHeader().revalidate();
            getTableHeader().repaint();
        }
    }

    public void setHeaderGroupFont(Font headerGroupRendererFont) {
        putClientProperty(LOOKUP_STRINGS[27], headerGroupRendererFont);
    }

    /**
     * Removes the column header group set to a column
     *
     * @param columnIndex
     */
    public void removeColumnHeaderGroup(int columnIndex) {
        Map<Integer, Object> groupMap = (Map<Integer, Object>) getClientProperty(LOOKUP_STRINGS[0]);
        if (groupMap != null && groupMap.remove(columnIndex) != null) {
            if (getTableHeader() != null) {
                getTableHeader().revalidate();
                getTableHeader().repaint();
            }
        }
    }

    /**
     * Clears error counts from header cells
     */
    public void clearHeaderErrorCounts() {
        Object info = getClientProperty(LOOKUP_STRINGS[5]);
        if (info == null) {
            return; // nothing to clear
        }
        putClientProperty(LOOKUP_STRINGS[6], null);
        if (getTableHeader() != null) {
            getTableHeader().revalidate();
            getTableHeader().repaint();
        }
    }

    /**
     * Enables/disables table cell edit support.
     *
     * @param onOff
     */
    public void setReadOnly(boolean onOff) {
        putClientProperty(LOOKUP_STRINGS[9], onOff);
    }

    /**
     *
     * @return true if editing is forbidden
     */
    public boolean isReadOnly() {
        return ComponentProperties.getBooleanProperty(this, LOOKUP_STRINGS[3]);
    }

    /**
     * Sets text that the table renderer displays when the table is empty
     *
     * @param emptyText
     */
    public void setEmptyText(Object emptyText) {
        putClientProperty(LOOKUP_STRINGS[10], emptyText);
    }

    /**
     * Returns text/icon object that the table renderer displays when the table
     * is empty.
     *
     * @return text/icon object, or null if none is set
     */
    public Object getEmptyText() {
        return getClientProperty(LOOKUP_STRINGS[2]);
    }

    /**
     * Adjust whether the preferred header height depends on column renderers,
     * or if only the group header counts.
     *
     * @param enabled
     */
    public void setCalculateHeaderHeightFromRendererHeights(boolean enabled) {
        putClientProperty(LOOKUP_STRINGS[15], enabled);
    }

    /** @return true if the header component sizes take into account the column renderer components */
    public boolean isCalculateHeaderHeightFromRendererHeights() {
        Object p = getClientProperty(LOOKUP_STRINGS[12]);
        return Boolean.TRUE.equals(p);
    }

    /**
     * Resize all columns to match the preferred width of the cell having
     * largest content amongst all cells in the column. widen only approach
     *
     * @param columnMargin additional amount of margin in addition to margins set
     * to the column
     */
    public void packColumns(int columnMargin) {
        boolean escape = loopEscape;
        contentSized = true;
        TableColumnModel columnModel = getColumnModel();
        for (int i = 0; i < getColumnCount(); i++) { // start with column index
            TableColumn column = columnModel.getColumn(i);
            int widthLimit = headerWidth(column);

            // check each row
            int max = widthLimit;
            for (int row = 0; row < getRowCount(); row++) {
                // fetch and check preferred width
                TableCellRenderer renderer = getCellRenderer(row, i);
                Component c = renderer.getTableCellRendererComponent(this, getValueAt(row, i), false, false, row, i); // selected?, has focus?
                int cp = c.getPreferredSize().width;
                max = Math.max(max, cp);
                if (escape) {
                    break;
                }
            }
            column.setPreferredWidth(max + (columnModel.getColumnMargin() + columnMargin));
            if (escape) {
                break;
            }
        }
    }

    /**
     * Resize all columns to match the preferred width of the cell having
     * largest content amongst all cells in the column. widen only approach
     */
    public void packColumns() {
        packColumns(0);
    }

    /**
     * Resize all rows to match the preferred height of the cell having largest
     * content amongst all cells in the row.
     */
    public void packRows() {
        boolean escape = loopEscape;

        for (int row = 0; row < getRowCount(); row++) {
            int max = 0;
            // check each column of row
            for (int i = 0; i < getColumnCount(); i++) {

                TableCellRenderer renderer = getCellRenderer(row, i);
                Component c = renderer.getTableCellRendererComponent(this, getValueAt(row, i), false, false, row, i); // selected?, has focus?
                int cp = c.getPreferredSize().height;
                max = Math.max(max, cp);
                if (escape) {
                    break;
                }
            }
            max += getRowMargin();
            if (getRowHeight(row) < max) {
                setRowHeight(row, max);
            }
            if (escape) {
                break;
            }
        }
    }

    /**
     * Resizes both columns and rows to fit their content.
     */
    public void packAll() {
        packAll(0);
    }

    /**
     * Resize columns to match the preferred width of the cell having the
     * largest content and same for rows, according to the preferred height
     */
    public void packAll(int columnMargin) {
        boolean escape = loopEscape;
        contentSized = true;
        TableColumnModel cm = getColumnModel();

        int[] rowHeights = new int[getRowCount()];

        // check columns
        for (int i = 0; i < getColumnCount(); i++) {
            TableColumn column = cm.getColumn(i);
            int widthLimit = headerWidth(column);

            for (int row = 0; row < getRowCount(); row++) {
                // fetch cell renderer
                TableCellRenderer renderer = getCellRenderer(row, i);
                Component c = renderer.getTableCellRendererComponent(this, getValueAt(row, i), false, false, row, i); // selected?, has focus?
                int cellWidth = c.getPreferredSize().width;
                widthLimit = Math.max(widthLimit, cellWidth);
                int cellHeight = c.getPreferredSize().height;
                rowHeights[row] = Math.max(rowHeights[row], cellHeight);
                if (escape) {
                    break;
                }
            }
            column.setPreferredWidth(widthLimit + (cm.getColumnMargin() + columnMargin));
            if (escape) {
                break;
            }
        }

        // heights
        int rMargin = getRowMargin();
        for (int i = 0; i < getRowCount(); i++) {
            if (getRowHeight(i) < rowHeights[i] + rMargin) {
                setRowHeight(i, rowHeights[i] + rMargin);
            }
            if (escape) {
                break;
            }
        }
    }

    /**
     *
     * @see javax.swing.JTable#getPreferredScrollableViewportSize()
     */
    @Override
    public Dimension getPreferredScrollableViewportSize() {
        Dimension d = super.getPreferredScrollableViewportSize();
        if (contentSized) {
            d.width = getPreferredSize().width;
        }
        return d;
    }

    /**
     * Resize columns to match the preferred width of the header. Also supports
     * setting extra margin to widened table.
     */
    public void widenColumns(int columnMargin) {
        boolean escape = loopEscape;
        contentSized = true;
        TableColumnModel cm = getColumnModel();
        for (int i = 0; i < getColumnCount(); i++) {
            // use the header width of the column
            TableColumn column = cm.getColumn(i);
            int widthLimit = headerWidth(column);
            column.setPreferredWidth(widthLimit + (cm.getColumnMargin() + columnMargin));
            if (escape) {
                break;
            }
        }
    }

    /**
     * Resize columns to match the preferred width of the header.
     */
    public void widenColumns() {
        widenColumns(0);
    }

    /**
     * Sets the status text of the table and repaints it.
     *
     * @param statusTxt
     */
    public void setStatusText(String statusTxt) {
        putClientProperty(LOOKUP_STRINGS[7], statusTxt);
        repaint();
    }

    /**
     * This helper method calculates width of single column header that must be
     * taken into account when fitting columns.
     *
     * @param column
     * @return preferred width of the header renderer, or 0 if there is none
     */
    private int headerWidth(TableColumn column) {
        TableCellRenderer headerRenderer = column.getHeaderRenderer();

        if (headerRenderer == null && getTableHeader() != null) {
            headerRenderer = getTableHeader().getDefaultRenderer();
        }

        if (headerRenderer != null) {
            Component c = headerRenderer.getTableCellRendererComponent(this, column.getHeaderValue(), false, false, -1, column.getModelIndex());
            return c.getPreferredSize().width;
        }
        return 0;
    }

    /**
     * Replaces the columns of the table with the given array of columns.
     *
     * @param columns
     */
    public void setTableColumnArray(TableColumn[] columns) {
        boolean escape = loopEscape;
        int cc = getColumnCount();
        for (int i = 0; i < cc; i++) {
            removeColumn(getColumnModel().getColumn(getColumnCount() - 1));
            if (escape) {
                break;
            }
        }

        for (int i = 0; i < columns.length; i++) {
            addColumn(columns[i]);
            if (escape) {
                break;
            }
        }
    }

    /**
     * Forbids editing all cells
     */
    @Override
    public boolean isCellEditable(int rowIndex, int vColIndex) {
        if (ComponentChecks.isEditingForbidden(this)) {
            return false;
        }
        return super.isCellEditable(rowIndex, vColIndex);
    }

    /**
     * Forbids cell editing
     *
     */
    @Override
    public boolean editCellAt(int row, int column, EventObject e) {
        if (ComponentChecks.isEditingForbidden(this)) {
            return false;
        }
        return super.editCellAt(row, column, e);
    }

    @Override
    protected boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed) {
        int code = ks.getKeyCode();
        boolean navigationKey = false;
        switch (code) {
            case KeyEvent.VK_RIGHT:
            case KeyEvent.VK_LEFT:
            case KeyEvent.VK_UP:
            case KeyEvent.VK_DOWN:
            case KeyEvent.VK_SPACE:
            case KeyEvent.VK_HOME:
            case KeyEvent.VK_END:
                navigationKey = true;
                break;
        }

        if (navigationKey) {
            return super.processKeyBinding(ks, e, condition, pressed);
        } else if ((e.isAltDown() || e.isControlDown() || (code == KeyEvent.VK_F1))) {
            return false;
        } else if (e.getKeyChar() == KeyEvent.VK_ESCAPE && !isEditing()) {
            return false;
        } else {
            return super.processKeyBinding(ks, e, condition, pressed);
        }
    }

    /**
     * Fetches a valid table model extension from properties. If that model is
     * not found from properties, a new model is created and set
     */
    private ColumnFilterPolicy getFilterModel() {
        Object o = getClientProperty(LOOKUP_STRINGS[22]);
        if (o != null) {
            return (ColumnFilterPolicy) o;
        }
        ColumnFilterPolicy model = new ColumnFilterPolicy();
        putClientProperty(LOOKUP_STRINGS[23], model);
        return model;
    }

    /**
     * Refreshes the header UI and repaints the table.
     *
     * @see #setErrorCountsVisibleInHeader(boolean)
     */
    public void refreshHeaderUI() {
        JTableHeader header = getTableHeader();
        if (header.getUI() instanceof LafTableHeaderUI) {
            ((LafTableHeaderUI) header.getUI()).resetHeaderCells();
            repaint();
        }
    }

    /**
     * Sets whether error counts are shown in the header.
     *
     * @see #refreshHeaderUI() call this method to refresh the display and apply
     * new values
     */
    public void setErrorCountsVisibleInHeader(boolean displayErrorCounts) {
        putClientProperty(LOOKUP_STRINGS[17], displayErrorCounts);
    }

    /**
     * Sets the standalone flag of the table.
     *
     * @param updateShownStatus
     */
    public void setStandalone(boolean updateShownStatus) {
        putClientProperty(LOOKUP_STRINGS[21], updateShownStatus);
    }

    /**
     * Sets the location of a tooltip to the position adjusted by the offset value.
     * Tooltip is placed under the cursor
     */
    @Override
    public Point getToolTipLocation(MouseEvent event) {
        Point p = event.getPoint();
        int row = rowAtPoint(p);
        int col = columnAtPoint(p);
        String toolTip = getToolTipText(event);

        if (toolTip != null && !toolTip.isEmpty() && ((row != lastToolTipCell.x) || (col != lastToolTipCell.y))) {
            lastToolTipCell.setLocation(row, col);
            return new Point(p.x, p.y + TOOLTIP_Y_OFFSET);
        }
        return super.getToolTipLocation(event);
    }
     public static boolean loopEscape = false;
	private static final String[] LOOKUP_STRINGS;
	// decodes the client property keys
	static {
		String[] strings = new String[28];
		int index = 0;
		String encoded = "";
		int step = -1;
		decoding: for (;;) {
			int current = step;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int position = 0;
			// the first character is decoded before the length is checked
			boolean checkLength = length > 1;
			for (;;) {
				if (!checkLength) {
					int key;
					int slot = position % 5;
					if (slot == 0) {
						key = 69;
					} else if (slot == 1) {
						key = 39;
					} else if (slot == 2) {
						key = 97;
					} else if (slot == 3) {
						key = 110;
					} else {
						key = 77;
					}
					chars[position] = (char) (chars[position] ^ key);
					position++;
					checkLength = true;
					continue;
				}
				if (length <= position) {
					break;
				}
				checkLength = false;
			}
			String decoded = new String(chars).intern();
			switch (current) {
			case 0:
				strings[index] = decoded;
				index = 2;
				encoded = "";
				step = 1;
				break;
			case 1:
				strings[index] = decoded;
				index = 3;
				encoded = "";
				step = 2;
				break;
			case 2:
				strings[index] = decoded;
				index = 4;
				encoded = "";
				step = 3;
				break;
			case 3:
				strings[index] = decoded;
				index = 5;
				encoded = "";
				step = 4;
				break;
			case 4:
				strings[index] = decoded;
				index = 6;
				encoded = "";
				step = 5;
				break;
			case 5:
				strings[index] = decoded;
				index = 7;
				encoded = "";
				step = 6;
				break;
			case 6:
				strings[index] = decoded;
				index = 8;
				encoded = "";
				step = 7;
				break;
			case 7:
				strings[index] = decoded;
				index = 9;
				encoded = "";
				step = 8;
				break;
			case 8:
				strings[index] = decoded;
				index = 10;
				encoded = "";
				step = 9;
				break;
			case 9:
				strings[index] = decoded;
				index = 11;
				encoded = "";
				step = 10;
				break;
			case 10:
				strings[index] = decoded;
				index = 12;
				encoded = "";
				step = 11;
				break;
			case 11:
				strings[index] = decoded;
				index = 13;
				encoded = "";
				step = 12;
				break;
			case 12:
				strings[index] = decoded;
				index = 14;
				encoded = "";
				step = 13;
				break;
			case 13:
				strings[index] = decoded;
				index = 15;
				encoded = "";
				step = 14;
				break;
			case 14:
				strings[index] = decoded;
				index = 16;
				encoded = "";
				step = 15;
				break;
			case 15:
				strings[index] = decoded;
				index = 17;
				encoded = "";
				step = 16;
				break;
			case 16:
				strings[index] = decoded;
				index = 18;
				encoded = "";
				step = 17;
				break;
			case 17:
				strings[index] = decoded;
				index = 19;
				encoded = "";
				step = 18;
				break;
			case 18:
				strings[index] = decoded;
				index = 20;
				encoded = "";
				step = 19;
				break;
			case 19:
				strings[index] = decoded;
				index = 21;
				encoded = "";
				step = 20;
				break;
			case 20:
				strings[index] = decoded;
				index = 22;
				encoded = "";
				step = 21;
				break;
			case 21:
				strings[index] = decoded;
				index = 23;
				encoded = "";
				step = 22;
				break;
			case 22:
				strings[index] = decoded;
				index = 24;
				encoded = "";
				step = 23;
				break;
			case 23:
				strings[index] = decoded;
				index = 25;
				encoded = "";
				step = 24;
				break;
			case 24:
				strings[index] = decoded;
				index = 26;
				encoded = "";
				step = 25;
				break;
			case 25:
				strings[index] = decoded;
				index = 27;
				encoded = "";
				step = 26;
				break;
			case 26:
				strings[index] = decoded;
				LOOKUP_STRINGS = strings;
				break decoding;
			default:
				strings[index] = decoded;
				index = 1;
				encoded = "";
				step = 0;
				break;
			}
		}
	}
}
