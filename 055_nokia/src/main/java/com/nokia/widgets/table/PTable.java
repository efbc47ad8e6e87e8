/*
 * Extends JTable with sorted-model row mapping, content-based sizing of column widths and row
 * heights, read-only blocking of editing, header groups, inline filter settings and tooltip
 * placement. Most settings are kept as client properties on the table rather than in fields, so
 * any code holding the component can read them. Setters that change the inline filter
 * configuration fire a property change to announce it. The pack methods ask each renderer for its
 * preferred size and set myPacked, which makes getPreferredScrollableViewportSize report the
 * packed width. doLayout brackets the superclass layout with a flag that getWidth reads to
 * subtract the insets.
 */
package com.nokia.widgets.table;

import com.nokia.laf.FilterTableHeaderUI;
import com.nokia.widgets.util.ClientPropertyUtil;
import com.nokia.widgets.util.ComponentUtils;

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

public class PTable extends JTable {
    /**
     * Set by packColumns, packCells and packHeader and never cleared here; once true, the viewport
     * width follows the table's preferred width.
     */
    private boolean myPacked = false;
    public static final int TOOLTIP_OFFSET_Y = 20;
    /**
     * Holds the row in x and the column in y of the last cell whose tooltip got the offset;
     * starting at (-1, -1) makes the first tooltip over any cell count as new.
     */
    private Point myCurrentTipLocation = new Point(-1, -1);
    public static final int HIGHLIGHT_HEADER_GROUP_ROW = -2;

    public PTable() {
        super();
    }

    public PTable(TableModel dm) {
        super(dm);
    }

    public PTable(TableModel dm, TableColumnModel cm) {
        super(dm, cm);
    }

    public PTable(int numRows, int numColumns) {
        super(numRows, numColumns);
    }

    public PTable(Vector<?> rowData, Vector<?> columnNames) {
        // The cast only satisfies JTable's generic signature; the element types are not checked
        // here.
        super((Vector<? extends Vector>) rowData, columnNames);
    }

    public PTable(Object[][] rowData, Object[] columnNames) {
        super(rowData, columnNames);
    }

    public PTable(TableModel dm, TableColumnModel cm, 
        ListSelectionModel sm) {
        super(dm, cm, sm);
    }

    /**
     * Negative rows such as -1 for "no row" pass through unchanged; otherwise the index is mapped
     * through the model's getSortedIndex when the model is a PSortableTableModel, and returned as
     * is for any other model.
     */
    public int getViewRow(int modelRow) {
        if (modelRow < 0) {
            return modelRow;
        }
        if (getModel() instanceof PSortableTableModel) {
            return ((PSortableTableModel)getModel()).getSortedIndex(modelRow);
        } else {
            return modelRow;
        }
    }

    /**
     * Inverse direction of getViewRow, using getOriginalIndex; negative values and non-sortable
     * models again pass through unchanged.
     */
    public int getModelRow(int viewRow) {
        if (viewRow < 0) {
            return viewRow;
        }
        if (getModel() instanceof PSortableTableModel) {
            return ((PSortableTableModel)getModel()).getOriginalIndex(viewRow);
        } else {
            return viewRow;
        }
    }

    /**
     * Stored as a Boolean client property; isAlternate treats a never-set property as true.
     */
    public void setAlternate(boolean alternate) {
        putClientProperty("OrangeTouch.alternate", alternate);
    }

    @Override
    public void doLayout() {
        // The flag is set only while the superclass lays out columns, so getWidth returns the
        // inner width just for that computation.
        putClientProperty("OrangeTouch.inDoLayout", true);
        super.doLayout();
        putClientProperty("OrangeTouch.inDoLayout", false);
    }

    @Override
    public Rectangle getCellRect(int row, int column, boolean includeSpacing) {
        Rectangle result = super.getCellRect(row, column, includeSpacing);
        // Shifts every cell right by the left inset, e.g. a cell at x 100 with a left inset of 2
        // is reported at 102, matching the narrower width used in doLayout.
        result.x += getInsets().left;
        if (column == getColumnCount() - 1) {
            // Only the last column, and only inside a viewport, gains one extra pixel of width.
            if (getParent() instanceof JViewport) {
                result.width += 1;
            }
        }
        return result;
    }
    
    @Override
    public int getWidth() {
        int result = super.getWidth();
        // During doLayout the insets are removed, e.g. width 300 with insets 2 and 2 gives 296, so
        // column sizing fits inside the border.
        if (ClientPropertyUtil.booleanValue(this, "OrangeTouch.inDoLayout")) {
            Insets insets = getInsets();
            return result - (insets.left + insets.right);
        }
        return result;
    }

    public boolean isAlternate() {
        Object property = getClientProperty("OrangeTouch.alternate");
        // An absent property means alternate is on by default; any non-TRUE value set explicitly
        // means off.
        if (property == null) {
            return true;
        } else {
            return Boolean.TRUE.equals(getClientProperty("OrangeTouch.alternate"));
        }
    }

    public void setSimpleFilteringEnabled(boolean aFlag) {
        putClientProperty("OrangeTouch.simpleFilteringEnabled", aFlag);
    }

    public boolean isSimpleFilteringEnabled() {
        return Boolean.TRUE.equals(getClientProperty("OrangeTouch.simpleFilteringEnabled"));
    }
    
    public void setFilteringEnabled(int column, boolean filteringEnabled) {
        FilterConfiguration configuration = getInlineFilterConfiguration();
        // Fires only when the configuration reports a change; with a null old value the event is
        // delivered even though the same instance is passed each time.
        boolean changed = configuration.setFilteringEnabled(column, filteringEnabled);
        if (changed) {
            firePropertyChange("OrangeTouch.inlineFilterConfiguration", 
                               null, configuration);
        }
    }

    public void setFilterComboBoxVisible(int column, boolean visible) {
        FilterConfiguration configuration = getInlineFilterConfiguration();
        boolean changed = configuration.setFilterComboBoxVisible(column, visible);
        if (changed) {
            firePropertyChange("OrangeTouch.inlineFilterConfiguration", 
                               null, configuration);
        }
    }
    
    public void setSimpleFilterRenderer(int column, 
                                        ListCellRenderer filterRenderer) {
        FilterConfiguration configuration = getInlineFilterConfiguration();
        boolean changed = configuration.setFilterComboBoxRenderer(column, 
                                                                  filterRenderer);
        if (changed) {
            firePropertyChange("OrangeTouch.inlineFilterConfiguration", 
                               null, configuration);
        }
    }
    
    public void addHeaderGroup(int firstColumn, Object value) {
        @SuppressWarnings("unchecked")
        Map<Integer, Object> headerGroups = 
            (Map)getClientProperty("OrangeTouch.headerGroups");
        // Created lazily as a TreeMap, so groups are kept in ascending first-column order.
        if (headerGroups == null) {
            headerGroups = new TreeMap<Integer, Object>();
            putClientProperty("OrangeTouch.headerGroups", headerGroups);
        }
        // Adding a group for a column that already has one replaces its value.
        headerGroups.put(firstColumn, value);
        if (getTableHeader() != null) {
            // The header is revalidated as well as repainted so its size is recomputed for the
            // changed groups.
            getTableHeader().revalidate();
            getTableHeader().repaint();
        }
    }

    public void setHeaderGroupFont(Font font) {
        putClientProperty("OrangeTouch.headerGroups.font", font);
    }
    
    public void removeHeaderGroup(int firstColumn) {
        @SuppressWarnings("unchecked")
        Map<Integer, Object> headerGroups = 
            (Map)getClientProperty("OrangeTouch.headerGroups");
        if (headerGroups != null) {
            Object removedValue = headerGroups.remove(firstColumn);
            // TreeMap.remove returns null for an absent key, and also for a stored null value, so
            // in both cases the header is left untouched.
            if (removedValue != null) {
                if (getTableHeader() != null) {
                    getTableHeader().revalidate();
                    getTableHeader().repaint();
                }
            }
        }
    }
    
    public void removeAllHeaderGroups() {
        if (getClientProperty("OrangeTouch.headerGroups") != null) {
            // Putting null removes the property, which drops all groups at once.
            putClientProperty("OrangeTouch.headerGroups", null);
            if (getTableHeader() != null) {
                getTableHeader().revalidate();
                getTableHeader().repaint();
            }
        }
    }
    
    public void setReadOnly(boolean readOnly) {
        putClientProperty("OrangeTouch.readOnly", readOnly);
    }

    public boolean isReadOnly() {
        return ClientPropertyUtil.booleanValue(this, 
                                               "OrangeTouch.readOnly");
    }

    public void setEmptyText(Object text) {
        putClientProperty("OrangeTouch.emptyText", text);
    }
    
    public Object getEmptyText() {
        return getClientProperty("OrangeTouch.emptyText");
    }
    
    public void setCalculateHeaderHeightFromRendererHeights(boolean calculate) {
        putClientProperty("OrangeTouch.calculateHeaderHeightFromRendererHeights", 
                          calculate);
    }
    
    public boolean isCalculateHeaderHeightFromRendererHeights() {
        Object value = getClientProperty("OrangeTouch.calculateHeaderHeightFromRendererHeights");
        return Boolean.TRUE.equals(value);
    }
    
    public void packColumns(int margin) {
        // Width is the widest of the header and every cell, plus column margin and margin; e.g.
        // header 40, cells 55 and 70, column margin 1, margin 4 gives 75.
        myPacked = true;
        TableColumnModel colModel = getColumnModel();
        for (int col = 0; col < getColumnCount(); col++) {
            TableColumn tableColumn = colModel.getColumn(col);
            int width = getHeaderRendererPreferredWidth(tableColumn);
            for (int row = 0; row < getRowCount(); row++) {
                TableCellRenderer renderer = getCellRenderer(row, col);
                Component comp = 
                        renderer.getTableCellRendererComponent(this, getValueAt(row, col), 
                                                               false, false, row, col);
                width = Math.max(width, comp.getPreferredSize().width);
            }
            width += (colModel.getColumnMargin() + margin);
            // Only the preferred width is set; actual widths still come from the table's column
            // layout.
            tableColumn.setPreferredWidth(width);
        }
    }

    public void packColumns() {
        packColumns(0);
    }

    public void packRows() {
        // Each row gets its tallest cell's preferred height plus the row margin, e.g. 18 plus 1
        // gives 19. Rows only grow: a row already 20 high is left alone. Unlike the other pack
        // methods this one does not set myPacked.
        for (int row = 0; row < getRowCount(); row++) {
            int height = 0;
            for (int column = 0; column < getColumnCount(); column++) {
                TableCellRenderer renderer = getCellRenderer(row, column);
                Component comp = 
                        renderer.getTableCellRendererComponent(this, getValueAt(row, column), 
                                                               false, false, row, column);
                height = Math.max(height, comp.getPreferredSize().height);
            }
            height += getRowMargin();
            if (getRowHeight(row) < height) {
                setRowHeight(row, height);
            }
        }
    }

    public void packCells() {
        packCells(0);
    }

    public void packCells(int horizontalMargin) {
        myPacked = true;
        TableColumnModel colModel = getColumnModel();
        // One height slot per view row, filled during the column pass so widths and heights come
        // from a single call per cell renderer; an empty table gives a zero-length array.
        int[] rowHeights = new int[getRowCount()];
        for (int col = 0; col < getColumnCount(); col++) {
            TableColumn tableColumn = colModel.getColumn(col);
            int columnWidth = getHeaderRendererPreferredWidth(tableColumn);
            for (int row = 0; row < getRowCount(); row++) {
                TableCellRenderer renderer = getCellRenderer(row, col);
                Component comp = 
                        renderer.getTableCellRendererComponent(this, getValueAt(row, col), 
                                                               false, false, row, col);
                columnWidth = Math.max(columnWidth, comp.getPreferredSize().width);
                rowHeights[row] = Math.max(rowHeights[row],
                                           comp.getPreferredSize().height);

            }
            columnWidth += (colModel.getColumnMargin() + horizontalMargin);
            tableColumn.setPreferredWidth(columnWidth);
        }
        int tableRowMargin = getRowMargin();
        for (int row = 0; row < getRowCount(); row++) {
            // Same grow-only rule as packRows.
            if (getRowHeight(row) < rowHeights[row] + tableRowMargin) {
                setRowHeight(row, rowHeights[row] + tableRowMargin);
            }
        }
    }
    
    @Override
    public Dimension getPreferredScrollableViewportSize() {
        Dimension result = super.getPreferredScrollableViewportSize();
        // After packing, the viewport width becomes the sum of the preferred column widths so a
        // scroll pane fits all columns; the height stays as the superclass computes it.
        if (myPacked) {
            result.width = getPreferredSize().width;
        }
        return result;
    }

    /**
     * Sizes columns from the header renderers alone, ignoring cell contents.
     */
    public void packHeader(int margin) {
        myPacked = true;
        TableColumnModel colModel = getColumnModel();
        for (int col = 0; col < getColumnCount(); col++) {
            TableColumn tableColumn = colModel.getColumn(col);
            int width = getHeaderRendererPreferredWidth(tableColumn);
            width += colModel.getColumnMargin() + margin;
            tableColumn.setPreferredWidth(width);
        }
    }

    public void packHeader() {
        packHeader(0);
    }
    
    public void highlight(String test) {
        putClientProperty("OrangeTouch.highlightText", test);
        repaint();
    }
    
    /**
     * Uses the column's own header renderer, falling back to the header's default renderer; with
     * neither, the header contributes 0 width.
     */
    private int getHeaderRendererPreferredWidth(TableColumn tableColumn) {
        TableCellRenderer renderer = tableColumn.getHeaderRenderer();
        if (renderer == null && getTableHeader() != null) {
            renderer = getTableHeader().getDefaultRenderer();
        }
        if (renderer != null) {
            Component comp = 
                renderer.getTableCellRendererComponent(this, 
                                                       tableColumn.getHeaderValue(), 
                                                       false, false, -1, 
                                                       tableColumn.getModelIndex());
            return comp.getPreferredSize().width;
        }
        return 0;
    }

    public void setTableColumnArray(TableColumn[] columns) {
        // The count is read once because removing columns shrinks getColumnCount; columns are
        // removed from the last one back, then the new array is added in order.
        int count = getColumnCount();
        for(int i = 0; i < count; i++) {
            removeColumn(getColumnModel().getColumn(getColumnCount() - 1));
        }
        for(int i = 0; i < columns.length; i++) {
            addColumn(columns[i]);
        }
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        // When ComponentUtils reports the table read-only, no cell is editable, whatever the model
        // says.
        if (ComponentUtils.isReadOnly(this)) {
            return false;
        }
        return super.isCellEditable(row, column);
    }

    @Override
    public boolean editCellAt(int row, int column, EventObject e) {
        // Blocks editing started by any route, such as a double click or typing, not just the
        // editability check.
        if (ComponentUtils.isReadOnly(this)) {
            return false;
        }
        return super.editCellAt(row, column, e);
    }
    
 
 // Navigation keys keep the default handling; Alt/Ctrl combinations, F1
 // and Escape outside editing are not consumed by the table.
@Override
protected boolean processKeyBinding(KeyStroke ks, KeyEvent e, 
int condition, 
boolean pressed) {
int keyCode = ks.getKeyCode();
boolean noCustomHandling =
keyCode == KeyEvent.VK_LEFT || keyCode == KeyEvent.VK_RIGHT || 
keyCode == KeyEvent.VK_UP || keyCode == KeyEvent.VK_DOWN || 
keyCode == KeyEvent.VK_SPACE ||
keyCode == KeyEvent.VK_HOME || keyCode == KeyEvent.VK_END;
 
if (noCustomHandling) {
return super.processKeyBinding(ks, e, condition, pressed);
} else if (e.isAltDown() || e.isControlDown() || keyCode == KeyEvent.VK_F1) {
// Returning false reports the key as unhandled, so Swing goes on to search the bindings of the
// ancestor components.
return false;
} else if (e.getKeyChar() == KeyEvent.VK_ESCAPE && !isEditing()) {
return false;
}
return super.processKeyBinding(ks, e, condition, pressed);
}

    /**
     * Created lazily and stored, so every later call and each filter setter share the same
     * instance.
     */
    private FilterConfiguration getInlineFilterConfiguration() {
        Object value = getClientProperty("OrangeTouch.inlineFilterConfiguration");
        if (value != null) {
            return (FilterConfiguration)value;
        } else {
            FilterConfiguration configuration = new FilterConfiguration();
            putClientProperty("OrangeTouch.inlineFilterConfiguration", 
                              configuration);
            return configuration;
        }
    }

    /**
     * Has an effect only when the header's UI is a FilterTableHeaderUI; other UIs are left as they
     * are. Throws if the table has no header.
     */
    public void clearInlineFilter() {
        JTableHeader header = getTableHeader();
        // The UI is fetched from the header without a null check.
        if (header.getUI() instanceof FilterTableHeaderUI) {
            FilterTableHeaderUI netTableUI = (FilterTableHeaderUI)header.getUI();
            netTableUI.clearEditors();
            repaint();
        }
    }
    
    public void setErrorCountsVisibleInHeader(boolean visible) {
        putClientProperty("OrangeTouch.errorCountVisibleInHeader", visible);
    }
    
    public void setStandalone(boolean standalone) {
        putClientProperty("OrangeTouch.isStandalone", standalone);
    }

    @Override
    public Point getToolTipLocation(MouseEvent event) {
        Point mousePoint = event.getPoint();
        int row = rowAtPoint(mousePoint);
        int column = columnAtPoint(mousePoint);
        String toolTipText = getToolTipText(event);
        if (toolTipText != null && !toolTipText.isEmpty()) {
            // The offset is applied only on entering a new cell with a non-empty tooltip; e.g. a
            // mouse at (50, 30) gives (50, 50). Further calls for the same cell fall through to
            // the superclass location.
            if (row != myCurrentTipLocation.x ||
                column != myCurrentTipLocation.y) {
                myCurrentTipLocation.setLocation(row, column);
                return new Point(mousePoint.x, 
                                 mousePoint.y + TOOLTIP_OFFSET_Y);
            }
        }
        return super.getToolTipLocation(event);
    }
}
