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

import com.nokia.laf.TableHeaderUI;
import com.nokia.widgets.util.ClientProperties;
import com.nokia.widgets.util.ComponentUtil;

/**
 *
 * This table is modified in three ways.
 *
 * <li> The table can be marked as read-only
 * <li> A value will be displayed in emptyText when table has no elements
 * <li> Decorations can be added atop of any column in the header.
 *
 *
 * Use as a regular {@link JTable} class, but to make use of the filtering mode,
 * make sure the table model derives from {@link RowMappingModel}.
 *
 */

public class FilteringTable extends JTable {

    /** slight spread from the default tooltip location. */
    public static final int TOOLTIP_Y_OFFSET = 20;

    public static final int NO_INDEX = -2;

    private boolean widthFromRenderers = false;
    private Point lastToolTipCell = new Point(-1, -1);

    /** Client property keys, stored encoded and decoded on class load. */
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

    private static String decodeKey(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 3;
                    break;
                case 1:
                    key = 83;
                    break;
                case 2:
                    key = 23;
                    break;
                case 3:
                    key = 9;
                    break;
                default:
                    key = 83;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Default constructor.
     */
    public FilteringTable() {
        super();
    }

    /**
     * Constructor which creates a table using explicit table model.
     * @param tm
     */
    public FilteringTable(TableModel tm) {
        super(tm);
    }

    /**
     * Constructor which lets to set both table model and column model.
     * @param tm
     * @param cm
     */
    public FilteringTable(TableModel tm, TableColumnModel cm) {
        super(tm, cm);
    }

    /**
     * Constructor which creates a table with certain properties.
     * @param nRows
     * @param nColumns
     */
    public FilteringTable(int nRows, int nColumns) {
        super(nRows, nColumns);
    }

    /**
     * Constructor which creates a table using data and columnNames vectors.
     * @param rowData
     * @param columnNames
     */
    public FilteringTable(Vector<?> rowData, Vector<?> columnNames) {
        super((Vector<? extends Vector>) rowData, columnNames);
    }

    /**
     * Constructor which creates a table using data and columnNames arrrays.
     * @param rowData
     * @param columnNames
     */
    public FilteringTable(Object[][] rowData, Object[] columnNames) {
        super(rowData, columnNames);
    }

    /**
     * Constructor which lets to set up table model, column model and selection
     * model.
     * @param dm
     * @param cm
     * @param sm
     */
    public FilteringTable(TableModel dm, TableColumnModel cm, ListSelectionModel sm) {
        super(dm, cm, sm);
    }

    /** Maps a row through the model if it is a {@link RowMappingModel}. */
    public int convertRowToModel(int row) {

        if (row < 0) {
            return row;
        }

        if (getModel() instanceof RowMappingModel) {
            return ((RowMappingModel) getModel()).toModelRow(row);
        }

        return row;
    }

    /** Maps a column through the model if it is a {@link RowMappingModel}. */
    public int convertColumnToModel(int column) {

        if (column < 0) {
            return column;
        }

        if (getModel() instanceof RowMappingModel) {
            return ((RowMappingModel) getModel()).toModelColumn(column);
        }

        return column;
    }

    /**
     * Stores the alternate flag as a client property.
     * @param alternate
     */
    public void setAlternate(boolean alternate) {
        putClientProperty(PROPERTY_KEYS[12], alternate);
    }

    /** {@inheritDoc} */
    @Override
    public void doLayout() {
        putClientProperty(PROPERTY_KEYS[6], true);
        super.doLayout();
        putClientProperty(PROPERTY_KEYS[7], false);
    }

    /** {@inheritDoc} */
    @Override
    public Rectangle getCellRect(int rowIndex, int columnIndex, boolean includeSpacing) {
        Rectangle rect = super.getCellRect(rowIndex, columnIndex, includeSpacing);
        rect.x += getInsets().left;

        if (columnIndex == getColumnCount() - 1 && getParent() instanceof JViewport) {
            rect.width++;
        }

        return rect;
    }

    /** {@inheritDoc} */
    @Override
    public int getWidth() {
        int w = super.getWidth();
        if (ClientProperties.isTrue(this, PROPERTY_KEYS[1])) {
            Insets i = getInsets();
            w -= (i.left + i.right);
        }

        return w;
    }

    /**
     * Returns whether the filter is active.
     */
    public boolean isFilterActive() {
        if (getClientProperty(PROPERTY_KEYS[26]) == null) {
            return true;
        }
        return Boolean.TRUE.equals(getClientProperty(PROPERTY_KEYS[25]));
    }

    /**
     * Turns the table simple filtering mode on and off.
     *
     * @param enabled
     */
    public void setSimpleFilteringEnabled(boolean enabled) {
        putClientProperty(PROPERTY_KEYS[18], enabled);
    }

    /**
     * Returns whether the simple filtering flag is set.
     */
    public boolean isSimpleFilteringEnabled() {
        return Boolean.TRUE.equals(getClientProperty(PROPERTY_KEYS[5]));
    }

    /**
     * Turns the filter UI on and off. Simply pass in the table column index to
     * target the specific column.
     *
     * @param columnIndex
     * @param enabled
     */
    public void setFilteringEnabled(final int columnIndex, final boolean enabled) {
        ColumnFilters state = getFilterState();
        if (state.setFilteringEnabled(columnIndex, enabled)) {
            firePropertyChange(PROPERTY_KEYS[24], null, state);
        }
    }

    /**
     * Turns a filter combo box on and off. Simply pass in the column
     * index to target the specific column.
     *
     * @param columnIndex
     * @param visible
     */
    public void setFilterComboBoxVisible(final int columnIndex, final boolean visible) {
        ColumnFilters state = getFilterState();
        if (state.setFilterComboBoxVisible(columnIndex, visible)) {
            firePropertyChange(PROPERTY_KEYS[21], null, state);
        }
    }

    /**
     * Sets a specific renderer to be used when filtering values in the supplied
     * column.
     *
     * @param columnIndex Column on which this renderer is used.
     * @param renderer Renderer to be used in the filter popup list.
     */
    public void setSimpleFilterRenderer(final int columnIndex, ListCellRenderer renderer) {
        ColumnFilters state = getFilterState();
        if (state.setSimpleFilterRenderer(columnIndex, renderer)) {
            firePropertyChange(PROPERTY_KEYS[8], null, state);
        }
    }

    /**
     * Sets custom header decoration for certain column. This would be
     * represented visually in column header.
     *
     * @param columnIndex
     * @param decoration
     */
    @SuppressWarnings("unchecked")
    public void setColumnHeaderDecoration(int columnIndex, Object decoration) {

        Map<Integer, Object> col2Dec =
                (Map<Integer, Object>) getClientProperty(PROPERTY_KEYS[16]);
        if (col2Dec == null) {
            col2Dec = new TreeMap<Integer, Object>();
            putClientProperty(PROPERTY_KEYS[17], col2Dec);
        }

        col2Dec.put(columnIndex, decoration);

        if (getTableHeader() != null) {
            getTableHeader().revalidate();
            getTableHeader().repaint();
        }
    }

    /**
     * Sets the header group font used if any of the columns have decorations.
     *
     * @param font
     */
    public void setHeaderGroupFont(Font font) {
        putClientProperty(PROPERTY_KEYS[0], font);
    }

    /**
     * Removes decorations from certain column.
     *
     * @param columnIndex
     */
    @SuppressWarnings("unchecked")
    public void removeColumnHeaderDecoration(int columnIndex) {
        Map<Integer, Object> col2Dec =
                (Map<Integer, Object>) getClientProperty(PROPERTY_KEYS[23]);
        if (col2Dec != null) {
            if (col2Dec.remove(columnIndex) != null) {
                if (getTableHeader() != null) {
                    getTableHeader().revalidate();
                    getTableHeader().repaint();
                }
            }
        }
    }

    /**
     * Clears the optional header message.
     */
    public void clearHeaderMessage() {
        if (getClientProperty(PROPERTY_KEYS[14]) != null) {
            putClientProperty(PROPERTY_KEYS[13], null);

            if (getTableHeader() != null) {
                getTableHeader().revalidate();
                getTableHeader().repaint();
            }
        }
    }

    /**
     * Sets the readOnly property for the table.
     *
     * @param readOnly
     */
    public void setReadOnly(boolean readOnly) {
        putClientProperty(PROPERTY_KEYS[22], readOnly);
    }

    /**
     * True is returned if the expanded mode has been set on.
     */
    public boolean isExpandedMode() {
        return ClientProperties.isTrue(this, PROPERTY_KEYS[3]);
    }

    /**
     * The text which is shown when tables model is empty.
     *
     * @param emptyText
     */
    public void setEmptyText(Object emptyText) {
        putClientProperty(PROPERTY_KEYS[9], emptyText);
    }

    /**
     * Returns the data attached to this table.
     */
    public Object getAttachedData() {
        return getClientProperty(PROPERTY_KEYS[15]);
    }

    /**
     * If set to true, the renderer component heights are used in calculating
     * the total header height.
     *
     * @param fromRenderers
     */
    public void setCalculateHeaderHeightFromRendererHeights(boolean fromRenderers) {
        putClientProperty(PROPERTY_KEYS[2], fromRenderers);
    }

    /**
     * Returns whether the header sticky flag is set.
     */
    public boolean isStickyHeader() {
        Object obj = getClientProperty(PROPERTY_KEYS[4]);
        return Boolean.TRUE.equals(obj);
    }

    /**
     * Sets optimal table column widths by finding the widest cell value in
     * every column and then setting the TableColumn.preferredWidth based on
     * that. It will also take the table's InterCell margin into account in the
     * table column width.
     *
     * @param padding additional space around the widest cell
     */
    public void packColumnsWithPadding(int padding) {
        int row;
        int col;
        final TableColumnModel cm = getColumnModel();

        widthFromRenderers = true;

        for (col = 0; col < getColumnCount(); col++) {
            TableColumn tc = cm.getColumn(col);
            int width = getHeaderWidth(tc);

            for (row = 0; row < getRowCount(); row++) {
                TableCellRenderer r = getCellRenderer(row, col);
                Component comp = r.getTableCellRendererComponent(this, getValueAt(row, col), false, false, row, col);
                width = Math.max(width, comp.getPreferredSize().width);
            }
            // add right inter-cell margin
            tc.setPreferredWidth(width + cm.getColumnMargin() + padding);
        }
    }

    /**
     * Sets the column widths to preferred values from the underlying cell
     * renderers.
     *
     */
    public void packColumns() {
        packColumnsWithPadding(0);
    }

    /**
     * Sets row heights to the heighest values in the aligned row items.
     *
     */
    public void packRows() {
        for (int r = 0; r < getRowCount(); r++) {
            int height = 0;
            for (int c = 0; c < getColumnCount(); c++) {
                TableCellRenderer renderer = getCellRenderer(r, c);
                Component comp = renderer.getTableCellRendererComponent(this, getValueAt(r, c), false, false, r, c);
                height = Math.max(height, comp.getPreferredSize().height);
            }
            height += getRowMargin();
            if (getRowHeight(r) < height) {
                setRowHeight(r, height);
            }
        }
    }

    /**
     * Sets optimal table column widths by finding the widest cell value in
     * every column and then setting the TableColumn.preferredWidth based on
     * that. It will also take the table's InterCell margin into account in the
     * table column width. Also sets the row height to match the
     * tallest value in every row.
     *
     */
    public void packAll() {
        packAllWithPadding(0);
    }

    /**
     * Sets optimal table column widths by finding the widest cell value in
     * every column and then setting the TableColumn.preferredWidth based on
     * that. It will also take the table's InterCell margin into account in the
     * table column width. Also sets the row height to match the
     * tallest value in every row.
     *
     * @param padding additional space around the widest cell.
     */
    public void packAllWithPadding(int padding) {
        int row;
        int col;
        final TableColumnModel cm = getColumnModel();

        widthFromRenderers = true;

        // Remember heights of rows
        final int[] rowHeights = new int[getRowCount()];
        for (col = 0; col < getColumnCount(); col++) {
            TableColumn tc = cm.getColumn(col);
            int width = getHeaderWidth(tc);

            for (row = 0; row < getRowCount(); row++) {
                TableCellRenderer r = getCellRenderer(row, col);
                Component comp = r.getTableCellRendererComponent(this, getValueAt(row, col), false, false, row, col);
                width = Math.max(width, comp.getPreferredSize().width);
                rowHeights[row] = Math.max(rowHeights[row], comp.getPreferredSize().height);
            }
            // add right inter-cell margin
            tc.setPreferredWidth(width + cm.getColumnMargin() + padding);
        }

        final int margin = getRowMargin();
        for (row = 0; row < getRowCount(); row++) {
            if (getRowHeight(row) < rowHeights[row] + margin) {
                setRowHeight(row, rowHeights[row] + margin);
            }
        }
    }

    @Override
    public Dimension getPreferredScrollableViewportSize() {
        final Dimension d = super.getPreferredScrollableViewportSize();
        if (widthFromRenderers) {
            d.width = getPreferredSize().width;
        }

        return d;
    }

    /**
     * Sets table column widths from the preferred widths of the header
     * renderers, plus the column margin and the given padding.
     *
     * @param padding additional space around the header
     */
    public void fitColumnsToHeaders(int padding) {
        widthFromRenderers = true;

        final TableColumnModel cm = getColumnModel();
        for (int col = 0; col < getColumnCount(); col++) {
            TableColumn tc = cm.getColumn(col);
            int width = getHeaderWidth(tc);
            tc.setPreferredWidth(width + cm.getColumnMargin() + padding);
        }
    }

    /**
     * Sets the column widths to preferred values from the underlying header
     * renderers.
     */
    public void fitColumnsToHeadersDefault() {
        fitColumnsToHeaders(0);
    }

    /**
     * Sets the status text and repaints the table.
     *
     * @param status
     */
    public void setStatusText(String status) {
        putClientProperty(PROPERTY_KEYS[11], status);
        repaint();
    }

    private int getHeaderWidth(TableColumn tableColumn) {
        int width = 0;

        TableCellRenderer renderer = tableColumn.getHeaderRenderer();
        if (renderer == null && getTableHeader() != null) {
            renderer = getTableHeader().getDefaultRenderer();
        }

        if (renderer != null) {
            Component comp =
                    renderer.getTableCellRendererComponent(this, tableColumn.getHeaderValue(), false, false, -1, tableColumn
                    .getModelIndex());
            width = comp.getPreferredSize().width;
        }

        return width;
    }

    /**
     * Removes all existing TableColumns from the column model and adds the
     * elements of the array as the new columns.
     *
     * @param columns the new columns
     */
    public void setTableColumnArray(TableColumn[] columns) {
        int columnCount = getColumnCount();
        for (int i = 0; i < columnCount; i++) {
            removeColumn(getColumnModel().getColumn(getColumnCount() - 1));
        }
        for (int i = 0; i < columns.length; i++) {
            addColumn(columns[i]);
        }
    }

    /** {@inheritDoc} */
    @Override
    public boolean isCellEditable(int row, int column) {

        if (ComponentUtil.isReadOnly(this)) {
            return false;
        }

        return super.isCellEditable(row, column);
    }

    /** {@inheritDoc} */
    @Override
    public boolean editCellAt(int row, int column, EventObject e) {

        if (ComponentUtil.isReadOnly(this)) {
            return false;
        }

        return super.editCellAt(row, column, e);
    }

    /** {@inheritDoc} */
    @Override
    protected boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed) {
        switch (ks.getKeyCode()) {
        case KeyEvent.VK_LEFT:
        case KeyEvent.VK_RIGHT:
        case KeyEvent.VK_UP:
        case KeyEvent.VK_DOWN:
        case KeyEvent.VK_SPACE:
        case KeyEvent.VK_HOME:
        case KeyEvent.VK_END:
            break;
        default:
            if (e.isAltDown() || e.isControlDown() || (ks.getKeyCode() == KeyEvent.VK_F1)) {
                return false;
            }

            // Escape is not handled here unless editing
            if (e.getKeyChar() == (char) 27 && !isEditing()) {
                return false;
            }
        }

        return super.processKeyBinding(ks, e, condition, pressed);
    }

    private ColumnFilters getFilterState() {
        Object state = getClientProperty(PROPERTY_KEYS[19]);
        if (state != null) {
            return (ColumnFilters) state;
        }

        final ColumnFilters cf = new ColumnFilters();
        putClientProperty(PROPERTY_KEYS[20], cf);
        return cf;
    }

    /** Can be used to force a header UI update. */
    public void refreshHeaderUI() {

        JTableHeader h = getTableHeader();
        if (h.getUI() instanceof TableHeaderUI) {
            TableHeaderUI tui = (TableHeaderUI) h.getUI();
            tui.disposeFilterComponents();
            repaint();
        }
    }

    /**
     * Call this to enable showing the error counts in the table header.
     *
     * @param enable
     */
    public void setErrorCountsVisibleInHeader(boolean enable) {
        putClientProperty(PROPERTY_KEYS[10], enable);
    }

    /**
     * Programmatically sets the standalone flag of the table.
     *
     * @param standalone
     */
    public void setStandalone(boolean standalone) {
        putClientProperty(PROPERTY_KEYS[27], standalone);
    }

    /** {@inheritDoc} */
    @Override
    public Point getToolTipLocation(MouseEvent event) {
        Point point = event.getPoint();
        int row = rowAtPoint(point);
        int column = columnAtPoint(point);

        String tip = getToolTipText(event);

        if (tip != null && !tip.isEmpty() && (row != lastToolTipCell.x || column != lastToolTipCell.y)) {
            lastToolTipCell.setLocation(row, column);
            return new Point(point.x, point.y + TOOLTIP_Y_OFFSET);
        }

        return super.getToolTipLocation(event);
    }
}
