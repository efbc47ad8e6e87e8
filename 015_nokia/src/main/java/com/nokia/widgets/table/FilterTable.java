/*
 * Extends JTable with per-table settings for filtering, header labels and groups, read-only mode
 * and empty-table text, each kept as a client property keyed by an entry of PROPERTY_NAMES, so the
 * header UI and other components can read them. Row indexes are converted between view and model
 * through SortableTableModel when the model is one. The pack and fit methods size columns and rows
 * from the preferred sizes of header and cell renderers and set columnsResized, which then changes
 * the preferred viewport width. Every sizing loop and the column-replacing loop check the static
 * loopBreak flag and stop early when it is set. Key handling and tooltip placement are also
 * adjusted.
 */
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
import com.nokia.widgets.util.ComponentUtil;

@SuppressWarnings ( "serial" )
public class FilterTable extends JTable {

    // Pixels added to the pointer's y when getToolTipLocation moves a tooltip below the pointer,
    // e.g. a pointer at y = 100 puts the tooltip at y = 120.
    public static final int TOOLTIP_Y_OFFSET = 20;
    public static final int NO_INDEX = -2;
    // Set to true by packColumnsWithMargin, packTableWithMargin and fitColumnsToHeadersWithMargin
    // and never reset here; once true, getPreferredScrollableViewportSize reports the table's full
    // preferred width.
    private boolean columnsResized = false;
    // Holds the row in x and the column in y of the cell whose tooltip was last moved. The start
    // value (-1, -1) equals what rowAtPoint and columnAtPoint return outside all cells, so such a
    // point does not count as a new cell at first.
    private Point lastToolTipCell = new Point(-1, -1);
    // Static, so one value is shared by every FilterTable. When true, each sizing loop and the
    // column-replacing loop stops after its current iteration, which can leave only some columns
    // or rows updated.
    public static boolean loopBreak;

    /** Encoded strings used as client property keys and property change names. */
    private static final String[] PROPERTY_NAMES;

    static {
        // Filled once when the class loads. Methods reach these names only by fixed index, so
        // reordering the entries changes which property each method reads or writes.
        PROPERTY_NAMES = new String[] {
            decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode("")
        };
    }

    /**
     * Decodes a string by XOR-ing each character with a repeating five-value mask.
     * @param encoded String
     * @return the decoded, interned string
     */
    private static String decode(final String encoded) {
        // toCharArray returns a fresh array, so the argument string itself is never changed.
        final char[] chars = encoded.toCharArray();

        for (int i = 0; i < chars.length; i++) {
            final int mask;

            // i % 5 chooses the mask by character position, so the same mask comes back every five
            // characters; XOR undoes itself, so applying the same mask twice restores the input.
            switch (i % 5) {
                case 0:
                    mask = 99;
                    break;
                case 1:
                    mask = 42;
                    break;
                case 2:
                    mask = 75;
                    break;
                case 3:
                    mask = 22;
                    break;
                default:
                    mask = 83;
                    break;
            }

            chars[i] = (char) (chars[i] ^ mask);
        }

        // intern returns the canonical instance, so names equal in content are also the same
        // reference.
        return new String(chars).intern();
    }


    /**
     * Constructor for class FilterTable.
     */
    public FilterTable() {
        super();
    }

    /**
     * Constructor for class FilterTable.
     * @param dm TableModel
     */
    public FilterTable(final TableModel dm) {
        super(dm);
    }

    /**
     * Constructor for class FilterTable.
     * @param dm TableModel
     * @param cm TableColumnModel
     */
    public FilterTable(final TableModel dm, final TableColumnModel cm) {
        super(dm, cm);
    }

    /**
     * Constructor for class FilterTable.
     * @param numRows int
     * @param numColumns int
     */
    public FilterTable(final int numRows, final int numColumns) {
        super(numRows, numColumns);
    }

    /**
     * Constructor for class FilterTable.
     * @param rowData Vector
     * @param columnNames Vector
     */
    public FilterTable(final Vector<?> rowData, final Vector<?> columnNames) {
        // Unchecked cast that lets the raw Vector<?> reach JTable's Vector-of-Vectors constructor;
        // each element of rowData must be a Vector holding one row.
        super((Vector<? extends Vector>) rowData, columnNames);
    }

    /**
     * Constructor for class FilterTable.
     * @param rowData Object[][]
     * @param columnNames Object[]
     */
    public FilterTable(final Object[][] rowData, final Object[] columnNames) {
        super(rowData, columnNames);
    }

    /**
     * Constructor for class FilterTable.
     * @param dm TableModel
     * @param cm TableColumnModel
     * @param sm ListSelectionModel
     */
    public FilterTable(final TableModel dm, final TableColumnModel cm, final ListSelectionModel sm) {
        super(dm, cm, sm);
    }

    // Negative indexes, such as -1 for "no row", pass through unchanged. Otherwise a
    // SortableTableModel maps the view row to its model row, and any other model keeps the index
    // as it is.
    public int toModelRow(final int rowIndex) {
        if (rowIndex < 0) {
            return rowIndex;
        }
        if (getModel() instanceof SortableTableModel) {
            return ((SortableTableModel) getModel()).toModelIndex(rowIndex);
        }
        return rowIndex;
    }

    // The inverse of toModelRow, with the same rules: negative input is returned as given, and
    // only a SortableTableModel changes the index.
    public int toViewRow(final int rowIndex) {
        if (rowIndex < 0) {
            return rowIndex;
        }
        if (getModel() instanceof SortableTableModel) {
            return ((SortableTableModel) getModel()).toViewIndex(rowIndex);
        }
        return rowIndex;
    }

    public void setAlternate(final boolean b) {
        putClientProperty(PROPERTY_NAMES[25], Boolean.valueOf(b));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void doLayout() {
        // Sets the entry at index 20 to TRUE before the superclass layout pass and the entry at
        // index 21 to FALSE after it, so the two writes bracket super.doLayout.
        putClientProperty(PROPERTY_NAMES[20], Boolean.TRUE);
        super.doLayout();
        putClientProperty(PROPERTY_NAMES[21], Boolean.FALSE);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Rectangle getCellRect(final int row, final int column, final boolean includeSpacing) {
        // Every cell is shifted right by the left inset, e.g. cell x 50 with inset 2 gives 52.
        // Only the last column, and only when the table sits directly in a JViewport, gets one
        // extra pixel of width.
        final Rectangle r = super.getCellRect(row, column, includeSpacing);
        r.x += getInsets().left;

        if (column == this.getColumnCount() - 1 && this.getParent() instanceof JViewport) {
            r.width += 1;
        }

        return r;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getWidth() {
        // When the flag is TRUE, the reported width excludes both side insets, e.g. 300 with
        // insets of 5 and 5 returns 290; every caller of getWidth sees the reduced value.
        final int w = super.getWidth();

        if (ClientProperties.isPropertyTrue(this, PROPERTY_NAMES[12])) {
            final Insets insets = getInsets();
            return w - (insets.left + insets.right);
        }

        return w;
    }

    // With no value under the first name, filtering counts as available. Once a value is present,
    // the answer depends only on the second name holding exactly Boolean.TRUE.
    public boolean isFilteringAvailable() {
        if (getClientProperty(PROPERTY_NAMES[4]) == null) {
            return true;
        }

        return Boolean.TRUE.equals(getClientProperty(PROPERTY_NAMES[5]));
    }

    public void setSimpleFilteringEnabled(final boolean b) {
        putClientProperty(PROPERTY_NAMES[22], Boolean.valueOf(b));
    }

    // Only Boolean.TRUE gives true; null or any other value gives false.
    public boolean isClientFlagSet() {
        return Boolean.TRUE.equals(getClientProperty(PROPERTY_NAMES[1]));
    }

    // The event fires only when ColumnFilterState reports a change. An old value of null means
    // PropertyChangeSupport never suppresses it as equal, and listeners receive the shared state
    // object itself as the new value.
    public void setFilteringEnabled(final int idx, final boolean b) {
        final ColumnFilterState columnFilterState = getFilterState();

        if (columnFilterState.setFilteringEnabled(idx, b)) {
            firePropertyChange(PROPERTY_NAMES[16], null, columnFilterState);
        }
    }

    // Same pattern as setFilteringEnabled: the shared state is created on demand and an event
    // fires only on a reported change.
    public void setFilterComboBoxVisible(final int idx, final boolean b) {
        final ColumnFilterState columnFilterState = getFilterState();

        if (columnFilterState.setFilterComboBoxVisible(idx, b)) {
            firePropertyChange(PROPERTY_NAMES[19], null, columnFilterState);
        }
    }

    // Same pattern for the renderer of a column's simple filter list.
    public void setSimpleFilterRenderer(final int idx, final ListCellRenderer renderer) {
        final ColumnFilterState columnFilterState = getFilterState();

        if (columnFilterState.setSimpleFilterRenderer(idx, renderer)) {
            firePropertyChange(PROPERTY_NAMES[9], null, columnFilterState);
        }
    }

    // The raw Map is created on demand as a TreeMap keyed by the autoboxed column index, so labels
    // iterate in column order and a second call for the same index replaces the label. A client
    // property of another type causes a ClassCastException.
    public void setHeaderLabel(final int columnIndex, final Object label) {
        Map m = (Map) getClientProperty(PROPERTY_NAMES[3]);

        if (m == null) {
            m = new TreeMap();
            putClientProperty(PROPERTY_NAMES[2], m);
        }

        // The header is refreshed after the put so that a label change can alter its size as well
        // as its painting.
        m.put(columnIndex, label);

        if (getTableHeader() != null) {
            getTableHeader().revalidate();
            getTableHeader().repaint();
        }
    }

    public void setHeaderGroupFont(final Font labelFont) {
        putClientProperty(PROPERTY_NAMES[15], labelFont);
    }

    // Integer.valueOf matches the autoboxed keys used by setHeaderLabel. The header is refreshed
    // only when a label was actually removed.
    public void removeHeaderLabel(final int columnIndex) {
        final Map m = (Map) getClientProperty(PROPERTY_NAMES[18]);

        if (m != null) {
            if (m.remove(Integer.valueOf(columnIndex)) != null) {
                if (getTableHeader() != null) {
                    getTableHeader().revalidate();
                    getTableHeader().repaint();
                }
            }
        }
    }

    // Does nothing when no groups are stored, so repeated calls cause no extra revalidate or
    // repaint.
    public void clearHeaderGroups() {
        if (getClientProperty(PROPERTY_NAMES[8]) != null) {
            putClientProperty(PROPERTY_NAMES[7], null);

            if (getTableHeader() != null) {
                getTableHeader().revalidate();
                getTableHeader().repaint();
            }
        }
    }

    public void setReadOnly(final boolean b) {
        putClientProperty(PROPERTY_NAMES[17], Boolean.valueOf(b));
    }

    public boolean isEditingLocked() {
        return ClientProperties.isPropertyTrue(this, PROPERTY_NAMES[27]);
    }

    public void setEmptyText(final Object text) {
        putClientProperty(PROPERTY_NAMES[23], text);
    }

    public Object getHeaderGroupFont() {
        return getClientProperty(PROPERTY_NAMES[14]);
    }

    public void setCalculateHeaderHeightFromRendererHeights(final boolean b) {
        putClientProperty(PROPERTY_NAMES[0], Boolean.valueOf(b));
    }

    public boolean isHeaderHeightCalculated() {
        final Object flag = getClientProperty(PROPERTY_NAMES[13]);
        return Boolean.TRUE.equals(flag);
    }

    // Each column starts at its header's preferred width and grows to the widest renderer
    // preferred width across all rows, then adds the column margin and extraSpace. Example: header
    // 40, widest cell 65, margin 1 and extraSpace 4 give 70. Renderers are called with isSelected
    // and hasFocus false, so selection styling does not affect the measurement; there is one call
    // per cell.
    public void packColumnsWithMargin(final int extraSpace) {
        columnsResized = true;

        final TableColumnModel columnModel = getColumnModel();

        for (int columnIndex = 0; columnIndex < getColumnCount(); columnIndex++) {
            final TableColumn column = columnModel.getColumn(columnIndex);
            int width = getHeaderWidth(column);

            for (int rowIndex = 0; rowIndex < getRowCount(); rowIndex++) {
                final TableCellRenderer tableCellRenderer = getCellRenderer(rowIndex, columnIndex);
                final Component component = tableCellRenderer.getTableCellRendererComponent(this, getValueAt(rowIndex, columnIndex),
                        false, false, rowIndex, columnIndex);

                width = Math.max(width, component.getPreferredSize().width);
                

                // Breaking here stops scanning rows for this column, but its width is still set
                // below before the outer check stops the remaining columns.
                if (loopBreak) {
                    break;
                }               
            }

            column.setPreferredWidth(width + columnModel.getColumnMargin() + extraSpace);
            
            if (loopBreak) {
                break;
            }
        }
    }

    public void packColumns() {
        packColumnsWithMargin(0);
    }

    // Rows only grow: a row's height changes only when the tallest renderer plus the row margin
    // exceeds it. Example: tallest 18, margin 1 and current 16 give 19, while a current height of
    // 20 stays.
    public void packRows() {
        for (int rowIndex = 0; rowIndex < getRowCount(); rowIndex++) {
            int height = 0;

            for (int columnIndex = 0; columnIndex < getColumnCount(); columnIndex++) {
                final TableCellRenderer tableCellRenderer = getCellRenderer(rowIndex, columnIndex);
                final Component component = tableCellRenderer.getTableCellRendererComponent(this, getValueAt(rowIndex, columnIndex),
                        false, false, rowIndex, columnIndex);

                height = Math.max(height, component.getPreferredSize().height);

                if (loopBreak) {
                    break;
                }               
            }

            final int heightWithMargin = height + getRowMargin();

            if (getRowHeight(rowIndex) < heightWithMargin) {
                setRowHeight(rowIndex, heightWithMargin);
            }
            
            if (loopBreak) {
                break;
            }               
        }
    }

    public void packTable() {
        packTableWithMargin(0);
    }

    // Measures widths and heights in a single pass over all cells. It collects the tallest
    // renderer per row in heights, sized once from the row count, and applies them in a second
    // loop with the same only-grow rule as packRows.
    public void packTableWithMargin(final int extraSpace) {
        columnsResized = true;

        final TableColumnModel columnModel = getColumnModel();
        final int[] heights = new int[getRowCount()];

        for (int columnIndex = 0; columnIndex < getColumnCount(); columnIndex++) {
            final TableColumn column = columnModel.getColumn(columnIndex);
            int width = getHeaderWidth(column);

            for (int rowIndex = 0; rowIndex < getRowCount(); rowIndex++) {
                final TableCellRenderer tableCellRenderer = getCellRenderer(rowIndex, columnIndex);
                final Component component = tableCellRenderer.getTableCellRendererComponent(this, getValueAt(rowIndex, columnIndex),
                        false, false, rowIndex, columnIndex);

                width = Math.max(width, component.getPreferredSize().width);
                heights[rowIndex] = Math.max(heights[rowIndex], component.getPreferredSize().height);
                if (loopBreak) {
                    break;
                }               
            }

            column.setPreferredWidth(width + columnModel.getColumnMargin() + extraSpace);
            if (loopBreak) {
                break;
            }               
            
        }

        final int rowMargin = getRowMargin();
        
        for (int rowIndex = 0; rowIndex < getRowCount(); rowIndex++) {
            if (getRowHeight(rowIndex) < heights[rowIndex] + rowMargin) {
                setRowHeight(rowIndex, heights[rowIndex] + rowMargin);
            }
            if (loopBreak) {
                break;
            }          
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Dimension getPreferredScrollableViewportSize() {
        // After packing or fitting, the width becomes the table's preferred width, which for
        // JTable follows the total column width, so a scroll pane can show every packed column.
        // The height stays as JTable computes it.
        final Dimension dimension = super.getPreferredScrollableViewportSize();

        if (columnsResized) {
            dimension.width = getPreferredSize().width;
        }

        return dimension;
    }

    // Uses only header widths, ignoring cell contents, plus the column margin and extraSpace.
    public void fitColumnsToHeadersWithMargin(final int extraSpace) {
        columnsResized = true;

        final TableColumnModel columnModel = getColumnModel();

        for (int columnIndex = 0; columnIndex < getColumnCount(); columnIndex++) {
            final TableColumn column = columnModel.getColumn(columnIndex);

            column.setPreferredWidth(getHeaderWidth(column) + columnModel.getColumnMargin() + extraSpace);
            
            if (loopBreak) {
                break;
            }               
            
        }
    }

    public void fitColumnsToHeaders() {
        fitColumnsToHeadersWithMargin(0);
    }

    // Repaints at once so the new message shows without waiting for another change.
    public void setEmptyMessage(final String emptyMessage) {
        putClientProperty(PROPERTY_NAMES[24], emptyMessage);
        repaint();
    }

    // Prefers the column's own header renderer and falls back to the table header's default one.
    // It returns 0 when neither exists, which happens when the table has no header. Row -1 marks a
    // header cell, and the column's model index is passed as the column argument.
    private int getHeaderWidth(final TableColumn column) {
        TableCellRenderer headerRenderer = column.getHeaderRenderer();

        if (headerRenderer == null && getTableHeader() != null) {
            headerRenderer = getTableHeader().getDefaultRenderer();
        }

        if (headerRenderer != null) {
            final Component comp = headerRenderer.getTableCellRendererComponent(FilterTable.this, column.getHeaderValue(), false, false,
                    -1, column.getModelIndex());

            return comp.getPreferredSize().width;
        }

        return 0;
    }

    // Removes columns from the last one. n is captured before the loop, so exactly the original
    // number of columns is removed even as getColumnCount shrinks.
    public void setTableColumnArray(final TableColumn[] availableColumns) {
        for (int i = 0, n = getColumnCount(); i < n; i++) {
            removeColumn(getColumnModel().getColumn(getColumnCount() - 1));
            if (loopBreak) {
                break;
            }      
        }

        // Columns are added in array order, which becomes their view order.
        for (int i = 0, n = availableColumns.length; i < n; i++) {
            addColumn(availableColumns[i]);
            if (loopBreak) {
                break;
            }     
        }
    }

    @Override
    public boolean isCellEditable(final int rowIndex, final int columnIndex) {
        // The read-only check comes before the model is asked, so it overrides any editable cell.
        if (ComponentUtil.isReadOnly(this)) {
            return false;
        }

        return super.isCellEditable(rowIndex, columnIndex);
    }

    @Override
    public boolean editCellAt(final int rowIndex, final int columnIndex, final EventObject e) {
        // Blocks editing started by mouse, key or code alike, because every route goes through
        // editCellAt.
        if (ComponentUtil.isReadOnly(this)) {
            return false;
        }

        return super.editCellAt(rowIndex, columnIndex, e);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean processKeyBinding(final KeyStroke ks, final KeyEvent e, final int condition, final boolean pressed) {
        final int keyCode = ks.getKeyCode();

        // Arrow, space, Home and End keys always go to the table's own bindings, even when Alt or
        // Ctrl is held.
        final boolean keyPressedOnTable = (keyCode == KeyEvent.VK_LEFT) || (keyCode == KeyEvent.VK_RIGHT) || (keyCode == KeyEvent.VK_UP)
                || (keyCode == KeyEvent.VK_DOWN) || (keyCode == KeyEvent.VK_SPACE) || (keyCode == KeyEvent.VK_HOME)
                || (keyCode == KeyEvent.VK_END);

        if (keyPressedOnTable) {
            return super.processKeyBinding(ks, e, condition, pressed);
        }

        // Returning false leaves the key unconsumed, so Swing goes on to bindings of ancestor
        // components. That happens for Alt or Ctrl combinations and for F1, and also for Escape
        // when no cell is being edited. While editing, Escape reaches the table and can cancel the
        // edit.
        if (e.isAltDown() || e.isControlDown() || keyCode == KeyEvent.VK_F1) {
            return false;
        } else if (e.getKeyChar() == (char)27 && !isEditing()) {
            return false;
        } else {
            return super.processKeyBinding(ks, e, condition, pressed);
        }
    }

    // Creates the state on first use and stores it as a client property, so the setter methods
    // above update and report one shared instance.
    private ColumnFilterState getFilterState() {
        final Object filterState = getClientProperty(PROPERTY_NAMES[11]);

        if (filterState != null) {
            return (ColumnFilterState) filterState;
        }
        final ColumnFilterState tmp = new ColumnFilterState();
        putClientProperty(PROPERTY_NAMES[10], tmp);
        return tmp;
    }

    // Editors are cleared only when the header uses FilterTableHeaderUI; otherwise nothing happens
    // and nothing is repainted.
    public void refreshHeaderUI() {
        final JTableHeader tableHeader = getTableHeader();

        if (tableHeader.getUI() instanceof FilterTableHeaderUI) {
            ((FilterTableHeaderUI) tableHeader.getUI()).clearEditors();
            repaint();
        }
    }

    public void setErrorCountsVisibleInHeader(final boolean b) {
        putClientProperty(PROPERTY_NAMES[6], Boolean.valueOf(b));
    }

    public void setStandalone(final boolean b) {
        putClientProperty(PROPERTY_NAMES[26], Boolean.valueOf(b));
    }
 
    // The tooltip is moved below the pointer only on the first event in a cell that has non-empty
    // tooltip text. Later events in the same cell, or events without text, fall back to the
    // superclass location. The cell is recorded only when text is present.
    @Override
    public Point getToolTipLocation(MouseEvent event) {
        
        final Point p = event.getPoint();
        final int currentRow = rowAtPoint(p);
        final int currentCol = columnAtPoint(p);
        final String toolTipText = getToolTipText(event);
        if (toolTipText != null && !toolTipText.isEmpty() &&
            (currentRow != lastToolTipCell.x || currentCol != lastToolTipCell.y)) {
            lastToolTipCell.setLocation(currentRow, currentCol);
            return new Point(p.x, p.y + TOOLTIP_Y_OFFSET);
        }
        return super.getToolTipLocation(event);
    }
    
}
