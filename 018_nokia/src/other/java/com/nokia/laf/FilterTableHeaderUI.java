package com.nokia.laf;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.MouseInputListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.plaf.ActionMapUIResource;
import javax.swing.plaf.ComponentInputMapUIResource;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicTableHeaderUI;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import com.nokia.laf.table.FilterCell;
import com.nokia.laf.table.FilterCorner;

/**
 * Extends BasicTableHeaderUI to provide a filterable table header.
 *
 */
public class FilterTableHeaderUI extends BasicTableHeaderUI implements PropertyChangeListener,
        com.nokia.widgets.table.FilterListener, TableModelListener {

    protected TableCellRenderer originalRenderer;
    protected Object[] columnValues = null;
    protected int bottomRendererHeight = 0;
    protected boolean columnValuesEnabled = false;
    protected TableCellRenderer defaultHeaderRenderer = new HeaderRenderer.UIResourceRenderer();
    protected TableCellRenderer valueRenderer;
    protected TableCellRenderer groupRenderer;
    private int groupRowHeight;
    private static final Rectangle paintRect = new Rectangle();
    private InputMap inputMap;
    /**
     * Map of key codes to columns.
     */
    private Map keyColumnMap = new HashMap();
    private com.nokia.laf.table.HeaderPopupMenu headerPopupMenu;
    private int filterRowHeight;
    private Map<Integer, FilterCell> headerCells = new HashMap<Integer, FilterCell>();
    private com.nokia.widgets.table.FilterCellGroup cellGroup = new com.nokia.widgets.table.FilterCellGroup();
    /**
     * Cursor swapped in while the mouse is over a resizable column border.
     */
    private Cursor resizeCursor;
    /**
     * Index of column that has had the 'focus' actions applied to it
     * that are performed on the header rather then the table cells.
     */
    private int focusedColumn = 0;
    /**
     * Selected rows, saved before filtering and restored afterwards.
     */
    private int[] selectedRows;
    /**
     * Lead row, saved and restored together with selectedRows.
     */
    private int leadRow = -1;
    /**
     * Selected columns, saved before filtering and restored afterwards.
     */
    private int[] selectedColumns;
    /**
     * Lead column, saved and restored together with selectedColumns.
     */
    private int leadColumn = -1;
    private MouseInputAdapter mouseHandler = new HoverMouseListener();

    /**
     * Creates the UI delegate for the given header.
     *
     * @return a new header UI delegate
     */
    public static ComponentUI createUI(JComponent h) {
        return new FilterTableHeaderUI();
    }

    /**
     * Configures the specified component for use with this look and feel.
     *
     */
    @Override
    public void installUI(JComponent h) {
        super.installUI(h);
        h.putClientProperty(strings[7], Boolean.TRUE);
        h.setOpaque(false);

        // register the hover position
        header.putClientProperty(strings[4], new Point(-1, -1));

        // save the original renderer for later
        originalRenderer = header.getDefaultRenderer();
        valueRenderer = createValueRenderer();
        groupRenderer = createGroupRenderer();
        JTable table = header.getTable();
        // replace UI's actions
        ActionMap actionMap = createActionMap();
        SwingUtilities.replaceUIActionMap(header, actionMap);

        if (originalRenderer instanceof UIResource) {
            header.setDefaultRenderer(defaultHeaderRenderer);
        }

        if (table != null) {
            columnValues = (Object[]) table.getClientProperty(strings[8]);
            columnValuesEnabled = Boolean.TRUE.equals(table.getClientProperty(strings[6]));
            if (table.getModel() instanceof com.nokia.widgets.table.FilterableTableModel) {
                installGroups((com.nokia.widgets.table.FilterableTableModel) table.getModel());
                if (com.nokia.widgets.util.ClientProperties.isTrue(table, strings[5])) {
                    installCells((com.nokia.widgets.table.FilterableTableModel) table.getModel());
                }
            }
        }

        // Create header popup menu if the table model is filterable.
        if (getFilterableModel() != null
                && (header.getComponentPopupMenu() == null || header.getComponentPopupMenu() instanceof UIResource)) {
            headerPopupMenu = new com.nokia.laf.table.HeaderPopupMenu(header);
            header.setComponentPopupMenu(headerPopupMenu);
        }

        // register the hover start position
        header.putClientProperty(strings[3], new Point(-1, -1));
        updateCursor();
        resizeCursor = Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);
    }

    /**
     * Overridden to sum the preferred column widths and add the header
     * insets.
     *
     */
    @Override
    public Dimension getPreferredSize(JComponent c) {
        long width = 0;
        Enumeration enumeration = header.getColumnModel().getColumns();
        for (; enumeration.hasMoreElements();) {
            TableColumn aColumn = (TableColumn) enumeration.nextElement();
            width = width + aColumn.getPreferredWidth();
        }
        Dimension size = createSize(width);
        Insets insets = header.getInsets();
        size.width += insets.left + insets.right;
        return size;
    }

    /**
     * Overriden to add insets.
     */
    @Override
    public Dimension getMinimumSize(JComponent c) {
        Dimension dim = super.getMinimumSize(c);
        Insets insets = header.getInsets();
        dim.width += insets.left + insets.right;
        dim.height += insets.top;
        return dim;
    }

    /**
     * Returns a copy of the map containing the current cell components for
     * table filtering.
     *
     * @return A copy of the map containing the current cell components for
     * table filtering, empty if none are installed.
     */
    public Map<Integer, FilterCell> getHeaderCells() {
        return new HashMap(headerCells);
    }

    /**
     * Refreshes the filter cell components.<br>
     * If no cells are installed, nothing happens.
     */
    public void refreshCells() {
        for (FilterCell cell : getHeaderCells().values()) {
            cell.refresh();
        }
    }

    /**
     * Returns the height of the filter row.
     *
     * @return the height of the filter row.
     */
    public int getFilterRowHeight() {
        return filterRowHeight;
    }

    /**
     * Uninstalls the UI for the specified component and sets the header
     * renderer back to the original one.
     */
    @Override
    public void uninstallUI(JComponent c) {
        if (header.getDefaultRenderer() instanceof UIResource) {
            header.setDefaultRenderer(originalRenderer);
        }
        // Remove context menu if it's the one installed by this UI
        if (headerPopupMenu != null && header.getComponentPopupMenu() == headerPopupMenu) {
            headerPopupMenu.uninstall();
            header.setComponentPopupMenu(null);
        }

        columnValues = null;
        clearKeyBindings();

        JTable table = header.getTable();
        if (table != null && table.getModel() instanceof com.nokia.widgets.table.FilterableTableModel) {
            uninstallCells((com.nokia.widgets.table.FilterableTableModel) table.getModel());
        }

        // Release actions
        SwingUtilities.replaceUIActionMap(c, null);
        // Release InputMap
        SwingUtilities.replaceUIInputMap(c, JComponent.WHEN_IN_FOCUSED_WINDOW, null);
        super.uninstallUI(c);
    }

    /**
     * Overriden to paint the column labels in the look and feel's
     * specification.
     *
     */
    @Override
    public void paint(Graphics g, JComponent c) {
        {
            BaseLookAndFeel.applyRenderingHints(g);
            if (header.getColumnModel().getColumnCount() <= 0) {
                return;
            }

            boolean listIsLeftToRight = header.getComponentOrientation().isLeftToRight();

            Rectangle clip = g.getClipBounds();
            Point left = clip.getLocation();
            Point right = new Point((clip.x + clip.width) - 1, clip.y);
            TableColumnModel cm = header.getColumnModel();
            int cMin = header.columnAtPoint(listIsLeftToRight ? left : right);
            int cMax = header.columnAtPoint(listIsLeftToRight ? right : left);
            if (cMin == -1) {
                cMin = 0;
            }
            // If the table does not have enough columns to fill the view we'll get -1.
            // Replace this with the index of the last column.
            if (cMax == -1) {
                cMax = cm.getColumnCount() - 1;
            }

            TableColumn draggedColumn = header.getDraggedColumn();
            int columnWidth;
            int columnMargin = cm.getColumnMargin();
            Rectangle cellRect = header.getHeaderRect(cMin);
            boolean viewportIsParent = header.getParent() instanceof JViewport;
            Container p = header.getParent().getParent();
            boolean hasCorner = viewportIsParent && p instanceof JScrollPane
                    && ((JScrollPane) p).getCorner(strings[12]) != null
                    && ((JScrollPane) p).getCorner(strings[13]).getWidth() > 0;
            TableColumn aColumn;

            Insets insets = header.getInsets();

            if (listIsLeftToRight) { // left-to-right

                for (int column = cMin; column <= cMax; column++) {
                    aColumn = cm.getColumn(column);
                    columnWidth = aColumn.getWidth();
                    cellRect.width = columnWidth - columnMargin;
                    paintRect.setBounds(cellRect);
                    paintRect.y += insets.top;
                    paintRect.x += insets.left;
                    paintRect.width = header.getTable().getCellRect(0, column, false).width;
                    boolean isFilterable = header.getTable() instanceof com.nokia.widgets.table.FilterTable;
                    boolean isParentViewport = header.getTable().getParent() instanceof JViewport;
                    if (column == header.getTable().getColumnCount() - 1 && isFilterable && isParentViewport) {
                        paintRect.width--;
                    }
                    paintRect.height -= insets.top + insets.bottom;
                    if (isParentViewport || isFilterable) {
                        paintRect.width = paintRect.width + 2;
                    } else {
                        paintRect.width = paintRect.width + 1;
                        paintRect.x = paintRect.x - 3;
                        if (column == 0) {
                            paintRect.x = paintRect.x + 3;
                            paintRect.width = paintRect.width - 2;
                            if (BaseLookAndFeel.controlFlag != 0) {
                                paintRect.width++;
                            }
                        } else {
                            paintRect.width++;
                        }
                    }

                    if (!com.nokia.widgets.util.TableUtils.isCompactLayout(header.getTable()) && column > 0) {
                        if (column > 0) {
                            paintRect.x--;
                        }
                        if (column == header.getColumnModel().getColumnCount() - 1 && !hasCorner) {
                            paintRect.width--;
                        }
                    }

                    if (column == cm.getColumnCount() - 1) {
                        if ((paintRect.x + paintRect.width < header.getVisibleRect().width && viewportIsParent) || hasCorner) {
                            paintRect.width++;
                        } else if (!viewportIsParent) {
                            paintRect.width--;
                            if (header.getTable().getRowCount() == 0) {
                                paintRect.width--;
                            }
                        }
                    }
                    if (!viewportIsParent && column == cm.getColumnCount() - 1) {
                        paintRect.width++;
                    }
                    if (aColumn != draggedColumn) {
                        paintColumn(g, paintRect, column);
                    }
                    cellRect.x += columnWidth;
                }
                // bottom line below the filter row
                if (filterRowHeight > 0) {
                    g.setColor(header.getTable().getGridColor());
                    g.drawLine(0, header.getHeight() - 1, header.getWidth() - 1, header.getHeight() - 1);
                }
            } else { // right-to-left
                aColumn = cm.getColumn(cMin);
                if (aColumn != draggedColumn) {
                    columnWidth = aColumn.getWidth();
                    cellRect.width = columnWidth - columnMargin;
                    cellRect.x += columnMargin;
                    paintRect.setBounds(cellRect);
                    paintRect.width += 2;
                    paintColumn(g, paintRect, cMin);
                }

                for (int column = cMin + 1; column <= cMax; column++) {
                    aColumn = cm.getColumn(column);
                    columnWidth = aColumn.getWidth();
                    cellRect.width = columnWidth - columnMargin;
                    cellRect.x -= columnWidth;

                    if (aColumn != draggedColumn) {
                        paintRect.setBounds(cellRect);
                        paintRect.width += 2;
                        paintColumn(g, paintRect, column);
                    }
                }

            }
            // If a column is being dragged, draw it.
            if (draggedColumn != null) {
                int draggedColumnIndex = getColumnIndex(draggedColumn);
                Rectangle draggedCellRect = header.getHeaderRect(draggedColumnIndex);
                // paint background for the column
                g.setColor(header.getParent().getBackground());
                g.fillRect(draggedCellRect.x, draggedCellRect.y + groupRowHeight, draggedCellRect.width - 1, draggedCellRect.height - groupRowHeight);
                // Move the dragged column
                draggedCellRect.x += header.getDraggedDistance();
                g.setColor(header.getBackground());
                // Fill the background.
                g.fillRect(draggedCellRect.x, draggedCellRect.y + groupRowHeight, draggedCellRect.width, draggedCellRect.height - groupRowHeight);
                paintColumn(g, draggedCellRect, draggedColumnIndex);
                FilterCell dragColumnFilterCell = headerCells.get(header.getTable().convertColumnIndexToModel(draggedColumnIndex));
                if (dragColumnFilterCell != null) {
                    Rectangle cellBounds = header.getHeaderRect(draggedColumnIndex);
                    cellBounds.y = cellBounds.height - filterRowHeight;
                    cellBounds.height = filterRowHeight;
                    cellBounds.width++;
                    cellBounds.x = draggedCellRect.x;
                    dragColumnFilterCell.setBounds(cellBounds);
                    dragColumnFilterCell.doLayout();
                }
            }

            // Remove the used components from the rendererPane so the tables can be garbage collected.
            rendererPane.removeAll();
        }
    }

    /**
     * Overridden to paint a UIResource background with the look and feel's
     * background painter, then the filter row and the header.
     */
    @Override
    public void update(Graphics g, JComponent c) {
        if (c.isOpaque()) {
            if (c.getBackground() instanceof UIResource) {
                com.nokia.laf.util.BackgroundPainter.paintBackground(c, g);
                if (BaseLookAndFeel.controlFlag != 0) {
                    g.setColor(c.getBackground());
                    g.fillRect(0, 0, c.getWidth(), c.getHeight());
                }
            } else {
                g.setColor(c.getBackground());
                g.fillRect(0, 0, c.getWidth(), c.getHeight());
            }
        }
        paintFilterRow(g, c);
        paint(g, c);
    }

    /**
     * Paints the filter row.
     */
    private void paintFilterRow(Graphics g, JComponent c) {
        if (filterRowHeight > 0) {
            g.setColor(UIManager.getColor(strings[39]));
            g.fillRect(0, filterRowHeight - 4, c.getWidth(), c.getHeight());
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void propertyChange(PropertyChangeEvent e) {
        String propertyName = e.getPropertyName();
        TableModel mdl = null;
        if (strings[51].equals(propertyName) && header != null) {
            header.repaint();
        }
        if (strings[52].equals(propertyName)) {
            if (header.getTable() != null && header.getTable().getModel() instanceof com.nokia.widgets.table.FilterableTableModel) {
                com.nokia.widgets.table.FilterableTableModel filterableModel = (com.nokia.widgets.table.FilterableTableModel) header.getTable().getModel();
                if (Boolean.TRUE.equals(e.getNewValue())) {
                    installCells(filterableModel);
                } else {
                    uninstallCells(filterableModel);
                }
            }
            return;
        } else if (strings[49].equals(propertyName)) {
            if (header.getTable() != null && header.getTable().getModel() instanceof com.nokia.widgets.table.FilterableTableModel) {
                updateFilterCells();
            }
            return;
        } else if (strings[55].equals(propertyName) && header != null) {
            updateClearButton(com.nokia.widgets.util.ClientProperties.isTrue(header.getTable(), strings[59]));
        }
        if (strings[53].equals(propertyName)) {
            updateCursor();
            return;
        }
        if (strings[56].equals(propertyName) || strings[60].equals(propertyName)
                || strings[58].equals(propertyName) || strings[48].equals(propertyName)) {

            if (strings[54].equals(propertyName)) {
                columnValues = (Object[]) e.getNewValue();
                return;
            } else if (strings[47].equals(propertyName)) {
                columnValuesEnabled = Boolean.TRUE.equals(e.getNewValue());
                header.revalidate();
                return;
            } else if (strings[57].equals(propertyName)) {
                updateCursor();
                JTable newTable = (JTable) e.getNewValue();
                JTable oldTable = (JTable) e.getOldValue();
                if (newTable != null) {
                    newTable.addPropertyChangeListener(this);
                    mdl = newTable.getModel();
                    attachModelListener(newTable);
                }
                if (oldTable != null) {
                    oldTable.removePropertyChangeListener(this);
                    detachModelListener(oldTable);
                }
            } else if (strings[50].equals(propertyName)) {
                updateCursor();
                mdl = (TableModel) e.getNewValue();
                TableModel oldModel = (TableModel) e.getOldValue();
                if (header != null && header.getTable() != null) {
                    if (oldModel != null) {
                        detachModelListener(header.getTable());
                    }
                    if (mdl != null) {
                        attachModelListener(header.getTable());
                    }
                }
                if (oldModel instanceof com.nokia.widgets.table.ObservableTableModel) {
                    oldModel.removeTableModelListener(this);
                }
                if (mdl instanceof com.nokia.widgets.table.ObservableTableModel) {
                    mdl.addTableModelListener(this);
                }
            }
            if (header != null && header.getDefaultRenderer() instanceof UIResource) {
                if (mdl instanceof com.nokia.widgets.table.FilterableTableModel) {
                    installGroups((com.nokia.widgets.table.FilterableTableModel) mdl);
                    if (BaseLookAndFeel.controlFlag != 0) {
                        // Cleanup filterable key actions
                        clearKeyBindings();
                    }
                } else {
                    clearKeyBindings();
                }
                header.repaint();
            }

        }
    }

    /**
     * Updates the cell filter features when the table filter changes.
     */
    private void updateFilterCells() {
        if (header == null || header.getTable() == null) {
            return;
        }
        com.nokia.widgets.table.CellFilterPlafAdapter cellFilterPlafAdapter = (com.nokia.widgets.table.CellFilterPlafAdapter) header.getTable().getClientProperty(strings[67]);
        if (cellFilterPlafAdapter != null) {
            for (FilterCell cell : headerCells.values()) {
                applyCellFilter(cell, cellFilterPlafAdapter);
            }
        }
    }

    /**
     * Applies the filter settings to the provided filter cell.
     *
     * @param cell the cell to apply the filtering to.
     * @param cellFilterPlafAdapter the cell filter.
     */
    private void applyCellFilter(FilterCell cell, com.nokia.widgets.table.CellFilterPlafAdapter cellFilterPlafAdapter) {
        int modelColumn = cell.getModelColumn();
        cell.setVisible(cellFilterPlafAdapter.isCellVisible(modelColumn));
        boolean comboBoxBtnVisibility = cellFilterPlafAdapter.isComboBoxButtonVisible(modelColumn);
        cell.setComboBoxButtonVisible(comboBoxBtnVisibility);
        JComponent comboBox = (JComponent) cell.getComboBox();
        if (comboBox != null) {
            comboBox.putClientProperty(strings[34], comboBoxBtnVisibility);
        }
        ListCellRenderer comboBoxRenderer = cellFilterPlafAdapter.getRenderer(modelColumn);
        if (comboBoxRenderer != null) {
            cell.setRenderer(comboBoxRenderer);
        }

    }

    /**
     * Overridden to return a new ResizeMouseHandler instance because it has
     * special handling for filtering rows.
     */
    @Override
    protected MouseInputListener createMouseInputListener() {
        return new ResizeMouseHandler();
    }

    /**
     * Overriden to register listeners for mouse motion event (hover column
     * handling).
     */
    @Override
    protected void installListeners() {
        super.installListeners();
        header.addMouseMotionListener(mouseHandler);
        header.addMouseListener(mouseHandler);
        header.addPropertyChangeListener(strings[45], this);
        header.addPropertyChangeListener(strings[44], this);

        JTable table = header.getTable();
        if (table != null) {
            table.addPropertyChangeListener(this);
            attachModelListener(table);
            if (table.getModel() instanceof com.nokia.widgets.table.ObservableTableModel) {
                table.getModel().addTableModelListener(this);
            }
        }
    }

    /**
     * Overriden to unregister listeners for mouse motion event (hover column
     * handling).
     */
    @Override
    protected void uninstallListeners() {
        super.uninstallListeners();
        header.removeMouseMotionListener(mouseHandler);
        header.removeMouseListener(mouseHandler);
        header.removePropertyChangeListener(strings[61], this);
        header.removePropertyChangeListener(strings[62], this);
        JTable table = header.getTable();
        if (table != null) {
            table.removePropertyChangeListener(this);
            detachModelListener(table);
        }
    }

    /**
     * Registers this UI as filter listener of the table's model, if the
     * model supports it.
     */
    private void attachModelListener(JTable table) {
        if (table.getModel() instanceof com.nokia.widgets.table.FilterSource) {
            ((com.nokia.widgets.table.FilterSource) table.getModel()).addFilterListener(this);
        }
    }

    /**
     * Handles the cursor for this UI element.
     */
    private void updateCursor() {
        if (header == null) {
            return;
        }

        JTable table = header.getTable();
        if (table == null) {
            if (header.getCursor() == LafCursors.getCursor(Cursor.HAND_CURSOR)) {
                header.setCursor(null);
            }
            return;
        }
        boolean isComboBoxEditable = com.nokia.widgets.util.ClientProperties.isTrue(table, strings[1]);

        if (table.getModel() instanceof com.nokia.widgets.table.FilterSource || isComboBoxEditable) {
            if (header.getCursor() != Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR)) {
                return;
            }
            header.setCursor(LafCursors.getCursor(Cursor.HAND_CURSOR));
        } else if (header.getCursor() == LafCursors.getCursor(Cursor.HAND_CURSOR)) {
            header.setCursor(null);
        }
    }

    /**
     * Unregisters this UI as filter listener of the table's model, if the
     * model supports it.
     */
    private void detachModelListener(JTable table) {
        if (table.getModel() instanceof com.nokia.widgets.table.FilterSource) {
            ((com.nokia.widgets.table.FilterSource) table.getModel()).removeFilterListener(this);
        }
    }

    /**
     * Creates default actions.
     */
    protected ActionMap createActionMap() {
        ActionMap map = new ActionMapUIResource();
        map.put(strings[46],
                new ClearSelectionAction());
        return map;
    }

    protected TableCellRenderer createValueRenderer() {
        return new ValueRenderer();
    }

    protected TableCellRenderer createDefaultRenderer() {
        return new com.nokia.widgets.table.HeaderCellRenderer(true);
    }

    protected TableCellRenderer createGroupRenderer() {
        com.nokia.widgets.table.GroupCellRenderer renderer = new com.nokia.widgets.table.GroupCellRenderer();
        renderer.setGroupHeaderRenderer();
        return renderer;
    }

    protected Component createValueComponent(int column) {
        Object value = null;
        int modelColumn = header.getTable().convertColumnIndexToModel(column);
        if (modelColumn < columnValues.length) {
            value = columnValues[modelColumn];
        }

        return valueRenderer.getTableCellRendererComponent(header.getTable(), value, false, false, -1, column);
    }

    /**
     * Retrieves the renderer component for the group value for the specified
     * column. Will return the header renderer if group is disabled.
     *
     * @param column the column index.
     * @return the renderer component for group value for column.
     *
     * @see getGroupMap
     */
    protected Component getGroupComponent(int column) {
        Map groupMap = getGroupMap();
        if (groupMap != null && groupMap.containsKey(column)) {
            Object disabled = header.getClientProperty(strings[66]);
            if (disabled != null && disabled instanceof Boolean && ((Boolean) disabled).booleanValue()) {
                // if disabled, use the default header renderer.
                return header.getDefaultRenderer().getTableCellRendererComponent(header.getTable(), groupMap.get(column), false, false, -2, column);
            }
            return groupRenderer.getTableCellRendererComponent(header.getTable(), groupMap.get(column), false, false, -1, column);
        }
        return null;
    }

    private com.nokia.widgets.table.FilterableTableModel getFilterableModel() {
        if (header != null && header.getTable() != null
                && header.getTable().getModel() instanceof com.nokia.widgets.table.FilterableTableModel) {
            return (com.nokia.widgets.table.FilterableTableModel) header.getTable().getModel();
        }
        return null;
    }

    /**
     * Returns true if the {@link java.awt.Cursor} should be changed to a
     * "resize" {@link Cursor} for this column.
     *
     * @param column The Column to query for "live" resize capability.
     * @param header The {@link JTableHeader} that displays the column.
     * @return true if the {@link java.awt.Cursor} should be changed to a "resize" {@link Cursor} for
     * this column.
     */
    private static boolean isResizable(TableColumn column, JTableHeader header) {
        boolean canResize = (column != null) && header.getResizingAllowed()
                && (column.getResizable());
        return canResize;
    }

    /**
     * Returns the list cell renderer the cell filter adapter provides for the
     * column, or null if there is none.
     */
    private ListCellRenderer getCellRenderer(int columnIndex) {
        com.nokia.widgets.table.CellFilterPlafAdapter cellFilterPlafAdapter = (com.nokia.widgets.table.CellFilterPlafAdapter) header.getTable().getClientProperty(strings[2]);
        if (cellFilterPlafAdapter == null) {
            return null;
        }
        return cellFilterPlafAdapter.getRenderer(columnIndex);
    }

    /**
     * Sets the width of the column to the new value. When both the scroll
     * pane and the header are right-to-left, the table is resized and the
     * viewport scrolled along.
     */
    private int resizeColumn(TableColumn column, JTableHeader header, int oldWidth, int newWidth) {
        column.setWidth(newWidth);
        if (header.getParent() != null) {
            Container tableScrollPane = header.getParent().getParent();
            if (tableScrollPane != null) {
                if (tableScrollPane instanceof JScrollPane) {
                    JTable table = header.getTable();
                    if (table != null) {
                        // only adjust the table when both the scroll pane and the header are right-to-left
                        if (tableScrollPane.getComponentOrientation().isLeftToRight() || header.getComponentOrientation().isLeftToRight()) {
                            return 0;
                        }
                        JViewport viewPort = ((JScrollPane) tableScrollPane).getViewport();
                        final int viewPortWidth = viewPort.getWidth();
                        int widthChange = newWidth - oldWidth;
                        int tableWidth = table.getWidth() + widthChange;
                        Dimension tableSize = table.getSize();
                        tableSize.width += widthChange;
                        table.setSize(tableSize);
                        if (tableWidth >= viewPortWidth
                                && table.getAutoResizeMode() == JTable.AUTO_RESIZE_OFF) {
                            Point viewPosition = viewPort.getViewPosition();
                            viewPosition.x = Math.max(0,
                                    Math.min(tableWidth - viewPortWidth, viewPosition.x + widthChange));
                            viewPort.setViewPosition(viewPosition);
                            return widthChange;
                        }
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Returns the focused columns index.
     *
     * @return the focused columns index.
     */
    private int getFocusedColumn() {
        int columnCount = header.getColumnModel().getColumnCount();
        if (focusedColumn >= columnCount && columnCount > 0) {
            focusedColumn = columnCount - 1;
        }
        return focusedColumn;
    }

    /**
     * Resizes the focused column to be one pixel narrower / wider.
     *
     * @param shrink Whether the column should be shrinked.
     * @param header The {@link JTableHeader} responsible for the column.
     * @param ui The table header to resize focused column.
     */
    private void resizeFocusedColumn(boolean shrink, JTableHeader header, FilterTableHeaderUI ui) {
        int i = ui.getFocusedColumn();
        TableColumn column = header.getColumnModel().getColumn(i);
        header.setResizingColumn(column);
        int oldWidth = column.getWidth();
        int newWidth = oldWidth;
        if (header.getComponentOrientation().isLeftToRight()) {
            newWidth += (shrink ? -1 : 1);
            if (BaseLookAndFeel.controlFlag != 0) {
                newWidth += (shrink ? 1 : -1);
            }
        } else {
            newWidth += (shrink ? 1 : -1);
        }
        ui.resizeColumn(column, header, oldWidth, newWidth);
    }

    /**
     * Creates and installs the filter cells for all columns.
     *
     * @param table the table model to which this header belongs.
     *
     */
    private void installCells(com.nokia.widgets.table.FilterableTableModel table) {
        cellGroup = new com.nokia.widgets.table.FilterCellGroup();
        for (int columnIndex = 0; columnIndex < header.getTable().getColumnCount(); columnIndex++) {
            int modelColumn = header.getTable().convertColumnIndexToModel(columnIndex);
            FilterCell cell = createHeaderCell(modelColumn);
            header.add(cell);
            headerCells.put(modelColumn, cell);

            ListCellRenderer renderer = getCellRenderer(modelColumn);
            if (renderer != null) {
                cell.setRenderer(renderer);
            }
            cellGroup.add(cell.getCellFilter());
        }
        table.setCellGroup(cellGroup);
        updateClearButton(true);
    }

    /**
     * Updates the installed FilterCorner clear filter button.
     *
     * @param isShown <code>true</code> if the button should be shown.
     */
    private void updateClearButton(boolean isShown) {
        if (header == null) {
            return;
        }
        FilterCorner corner = getFilterCorner();
        if (corner != null) {
            corner.setClearFilterButtonShown(isShown);
        }
    }

    /**
     * Returns the installed FilterCorner.
     *
     * @return the installed FilterCorner, or null if not found.
     */
    private FilterCorner getFilterCorner() {
        JScrollPane scrollPane = (JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class, header);
        if (scrollPane != null && scrollPane.getCorner(strings[14]) instanceof FilterCorner) {
            return (FilterCorner) scrollPane.getCorner(strings[15]);
        }
        return null;
    }

    /**
     * Cleans up the filter cell components installed with
     * installCells
     *
     * @param table the table model of this header.
     *
     * @see installCells
     */
    private void uninstallCells(com.nokia.widgets.table.FilterableTableModel table) {
        if (this.cellGroup == null) {
            return;
        }
        // cleanup cells from the header component
        for (Component cell : headerCells.values()) {
            header.remove(cell);
        }
        headerCells.clear();
        cellGroup.dispose();
        cellGroup = null;
        table.setCellGroup(null);
        updateClearButton(false);
    }

    private void paintColumn(Graphics g, Rectangle rect, int columnIndex) {

        final Component component = getHeaderComponent(columnIndex);
        if (component instanceof JComponent) {
            updateRendererProperties(rect, columnIndex, component);
        }

        if (filterRowHeight > 0) {
            paintFilterCell(g, columnIndex, component);
            paintColumnDividers(g, rect, columnIndex);
        }

        // paint the header in the upper part
        rendererPane.paintComponent(g, component, header, rect.x, rect.y
                + groupRowHeight, rect.width, rect.height
                - bottomRendererHeight - groupRowHeight - filterRowHeight, true);

        if (columnValues != null && columnValuesEnabled) {
            paintValue(g, rect, columnIndex);
        }

        if (groupRowHeight > 0) {
            paintGroup(g, rect, columnIndex);
        }
    }

    /**
     * Updates the given renderer's Client Properties according to the given logical column index and its repainting rectangle.
     *
     * @param rect The renderer's grid cell rectangle.
     * @param columnIndex The logical column index for the current grid cell.
     * @param component The renderer in a jcomponent format.
     */
    private void updateRendererProperties(Rectangle rect, int columnIndex, final Component component) {

        JComponent jc = (JComponent) component;
        jc.putClientProperty(strings[27], true);
        jc.putClientProperty(strings[25], rect.x < 4 && groupRowHeight <= 0);

        jc.putClientProperty(strings[33], groupRowHeight > 0
                && rect.x < 4);
        final JTable table = header.getTable();
        if (table != null) {
            jc.putClientProperty(strings[29],
                    table.getClientProperty(strings[16]));
            jc.putClientProperty(strings[24],
                    table.isEnabled());
            jc.putClientProperty(strings[19], table.getRowCount() == 0);
            jc.putClientProperty(strings[30],
                    table.isFocusOwner() && table.getSelectedRowCount() == 0
                    && table.getSelectedColumnCount() == 0);
            jc.putClientProperty(strings[22],
                    table.getClientProperty(strings[17]));
            jc.putClientProperty(strings[31],
                    table.getClientProperty(strings[28]));
            jc.putClientProperty(strings[21],
                    com.nokia.widgets.util.TableUtils.getColumnProperty(header, columnIndex));
            jc.putClientProperty(strings[26],
                    false);
        }
        if (header.getParent().getParent() instanceof JScrollPane) {
            final JScrollPane scrollPane = (JScrollPane) header.getParent().getParent();
            jc.putClientProperty(strings[20], true);
            jc.putClientProperty(strings[23], scrollPane.getClientProperty(strings[18]));
        }
        jc.putClientProperty(strings[32], columnIndex >= header.getColumnModel().getColumnCount() - 1
                && !isVerticalScrollBarVisible()
                && groupRowHeight <= 0);
    }

    /**
     * Indicates if the vertical scroll bar is visible.
     *
     * @return true if it's visible and false otherwise
     */
    private boolean isVerticalScrollBarVisible(){
        final Container scrollPane = header.getParent().getParent();
        if (scrollPane instanceof JScrollPane) {
            final JScrollPane jsp = (JScrollPane) scrollPane;
            if (jsp.getVerticalScrollBar().isVisible()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Paints the value at the specified column.
     *
     * @param g the graphics context to use.
     * @param rect the rectangle used for painting.
     * @param columnIndex the column to paint.
     */
    private void paintValue(Graphics g, Rectangle rect, int columnIndex) {
        // paint value in the lower part
        Component comp = createValueComponent(columnIndex);
        rendererPane.paintComponent(g, comp, header, rect.x, rect.y
                + rect.height - bottomRendererHeight - filterRowHeight, rect.width,
                bottomRendererHeight, true);
    }

    /**
     * Paints the group component for the specified column.
     *
     * @param g the graphics context to use.
     * @param rect the rectangle used for painting.
     * @param columnIndex the column to paint.
     */
    private void paintGroup(Graphics g, Rectangle rect, int columnIndex) {
        // paint group row
        Component comp = getGroupComponent(columnIndex);
        if (comp != null) {
            int width = getGroupWidth(columnIndex);
            if (comp instanceof JComponent) {
                JComponent jc = (JComponent) comp;
                jc.putClientProperty(strings[9], rect.x < 4);
                jc.putClientProperty(strings[11],
                        !isVerticalScrollBarVisible()
                        && rect.x + width > header.getWidth() - 4);
                jc.putClientProperty(strings[10], true);
            }
            if (width > 0) {
                int offset = 0;
                if (header.getDraggedColumn() != null && header.getTable().convertColumnIndexToView(header.getDraggedColumn().getModelIndex()) == columnIndex) {
                    offset = header.getDraggedDistance();
                }
                rendererPane.paintComponent(g, comp, header, rect.x - offset, rect.y, width + 1, groupRowHeight + 1, true);
            }
        }
    }

    /**
     * Paints the column dividers for filter cells.
     *
     * @param g the graphics context to use.
     * @param rect the column rect to paint dividers on.
     * @param columnIndex the column index.
     */
    private void paintColumnDividers(Graphics g, Rectangle rect, int columnIndex) {
        g.setColor(com.nokia.laf.util.LafUtils.getDividerColor(header.getTable()));
        g.drawLine(rect.x, rect.y + rect.height - filterRowHeight, rect.x, rect.y + rect.height + filterRowHeight);
        if (columnIndex == header.getColumnModel().getColumnCount() - 1) {
            g.drawLine(rect.x + rect.width - 1, rect.y + rect.height - filterRowHeight, rect.x
                    + rect.width - 1, rect.y + rect.height + filterRowHeight);
        }
    }

    private void paintFilterCell(Graphics g, int column, Component component) {
        // draw the filter component in the lower part
        com.nokia.widgets.table.CellFilterPlafAdapter plafAdapter = (com.nokia.widgets.table.CellFilterPlafAdapter) header.getTable().getClientProperty(strings[36]);
        int modelColumn = header.getTable().convertColumnIndexToModel(column);
        if (component instanceof JComponent) {
            ((JComponent) component).putClientProperty(strings[37], false);
        }

        FilterCell cell = headerCells.get(modelColumn);
        if (cell == null) {
            cell = createHeaderCell(column);
        }

        if (plafAdapter != null) {
            cell.setHorizontalAlignment();
            updateFilterCells();
        }
        Rectangle cellBounds = getFilterBounds(column);
        if (!cellBounds.equals(cell.getBounds())) {
            cell.setBounds(cellBounds);
            cell.doLayout();
        }
        if (component instanceof JComponent) {
            ((JComponent) component).putClientProperty(strings[35],
                    cell.getCellFilter().isFiltered());
        }
        paintFilterSeparator(g, cellBounds);
    }

    /**
     * Returns the bounds for the filter component at the specified column.
     */
    private Rectangle getFilterBounds(int column) {
        Rectangle columnBounds = header.getHeaderRect(column);
        columnBounds.y = columnBounds.height - filterRowHeight + 2;
        columnBounds.height = filterRowHeight - 2;
        columnBounds.width -= 2;
        columnBounds.x += 2;
        // make room for the table right border
        if (column == header.getColumnModel().getColumnCount() - 1) {
            columnBounds.width++;
        }
        return columnBounds;
    }

    private void paintFilterSeparator(Graphics g, Rectangle rect) {
        // white top line.
        int whiteLineY = rect.y - 2;
        g.setColor(BaseLookAndFeel.getWhite());
        g.drawLine(rect.x, whiteLineY, rect.x + rect.width, whiteLineY);
        // shadow line.
        g.setColor(header.getTable().getGridColor());
        g.drawLine(rect.x, rect.y + rect.height - 1, rect.x + rect.width, rect.y + rect.height - 1);

    }

    /**
     * Returns a new filter cell for the given modelIndex.
     */
    protected FilterCell createHeaderCell(int modelIndex) {
        return new FilterCell(header.getTable(), modelIndex);
    }

    private int getGroupWidth(int columnIndex) {
        int width = -1;
        Map groupMap = getGroupMap();
        if (groupMap == null || groupMap.get(columnIndex) == null) {
            return -1;
        }
        for (int i = columnIndex; i < header.getColumnModel().getColumnCount(); i++) {
            // compute the width of the column group
            width += header.getTable().getCellRect(0, i, true).width;
            // if the next column has a group, stop there. we are done.
            if (groupMap.get(i + 1) != null) {
                return width + 2;
            }
        }
        return width + 1;
    }

    /**
     * Returns the index of the specified column.
     *
     * @param column the column to look for.
     * @return the index of <code>column</code>, or -1 if not found.
     */
    private int getColumnIndex(TableColumn column) {
        TableColumnModel cm = header.getColumnModel();
        for (int i = 0; i < cm.getColumnCount(); i++) {
            if (cm.getColumn(i) == column) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the header renderer component for the column, after marking on
     * the header whether the column's filter is active.
     */
    private Component getHeaderComponent(int columnIndex) {
        final TableColumn column = header.getColumnModel().getColumn(columnIndex);
        TableCellRenderer headerRenderer = column.getHeaderRenderer();
        if (headerRenderer == null) {
            headerRenderer = header.getDefaultRenderer();
        }

        final FilterCell cell = headerCells.get(columnIndex);

        final boolean filtered = (cell == null) ? false : cell.getCellFilter().isFiltered();
        header.putClientProperty(strings[65], filtered);

        return headerRenderer.getTableCellRendererComponent(header.getTable(), column.getHeaderValue(), false, false, -1, columnIndex);
    }

    private void installGroups(com.nokia.widgets.table.FilterableTableModel table) {
        clearKeyBindings();
        for (int i = header.getColumnModel().getColumnCount() - 1; i >= 0; i--) {
            int keycode = table.getColumnKeyCode(i);
            if (keycode > 0) {
                addKeyBinding(i, keycode);
            }
        }
    }

    private void addKeyBinding(int column, int keycode) {
        if (inputMap == null) {
            createKeyInputMap();
        }

        inputMap.put(KeyStroke.getKeyStroke(keycode, InputEvent.ALT_MASK),
                strings[0]);
        keyColumnMap.put(keycode, column);
    }

    private void createKeyInputMap() {
        inputMap = new ComponentInputMapUIResource(header);

        inputMap.setParent(SwingUtilities.getUIInputMap(header,
                JComponent.WHEN_IN_FOCUSED_WINDOW));

        SwingUtilities.replaceUIInputMap(header, JComponent.WHEN_IN_FOCUSED_WINDOW,
                inputMap);
    }

    private void clearKeyBindings() {
        if (inputMap != null) {
            keyColumnMap.clear();
            inputMap.clear();
        }
    }

    private Dimension createSize(long width) {
        if (width > Integer.MAX_VALUE) {
            // clamp to a value that fits in an int
            width = Integer.MAX_VALUE;
        }
        return new Dimension((int) width, computeHeaderHeight());
    }

    /**
     * Sets {@link #bottomRendererHeight}, {@link #filterRowHeight} and
     * {@link #groupRowHeight} and returns header height calculation.
     */
    private int computeHeaderHeight() {
        int maxHeight = 0;
        if (header == null || header.getTable() == null) {
            return maxHeight;
        }
        Component component = null;
        boolean isComplexRenderer = false;
        TableColumnModel columnModel = header.getColumnModel();
        bottomRendererHeight = 0;
        filterRowHeight = 0;
        groupRowHeight = 0;

        // calculate the group row height.
        Map groupMap = getGroupMap();
        if (groupMap != null) {
            for (int i = 0; i < columnModel.getColumnCount(); i++) {
                component = getGroupComponent(i);
                if (component != null) {
                    if (groupRowHeight <= 0) {
                        // initial height.
                        groupRowHeight = com.nokia.widgets.util.Scaling.scale(21);
                    }
                    groupRowHeight = Math.max(groupRowHeight, component.getPreferredSize().height);
                }
            }
        }

        if (com.nokia.widgets.util.ClientProperties.isTrue(header.getTable(),
                strings[42])) {
            filterRowHeight = com.nokia.widgets.util.Scaling.scale(header.getTable().getRowHeight() + 3);
        }
        for (int i = 0; i < columnModel.getColumnCount(); i++) {
            // The value component.
            if (columnValues != null && columnValuesEnabled) {
                component = createValueComponent(i);
                int valueHeight = component.getPreferredSize().height;
                bottomRendererHeight = Math.max(bottomRendererHeight, valueHeight);
            }

            TableColumn aColumn = columnModel.getColumn(i);

            boolean tableIsHfEditable = header.getTable() != null
                    && Boolean.TRUE.equals(
                    header.getTable().getClientProperty(strings[41]));

            // once a header renderer has content beyond its insets, only columns with
            // their own header renderer are measured, unless the table property is set
            if (aColumn.getHeaderRenderer() != null || tableIsHfEditable
                    || !isComplexRenderer) {
                component = getHeaderComponent(i);
                int insetsHeight = 0;
                if (component instanceof JComponent) {
                    Insets ins = ((JComponent) component).getInsets();
                    if (ins != null) {
                        insetsHeight = ins.top + ins.bottom;
                    }
                }
                int height = component.getPreferredSize().height;
                maxHeight = Math.max(maxHeight, height);

                if (height > insetsHeight) {
                    isComplexRenderer = true;
                }

            }
        }

        Insets ins = header.getInsets();
        return maxHeight + ins.top + ins.bottom + bottomRendererHeight + groupRowHeight + filterRowHeight;
    }

    /**
     * Sorts by the given model column and restores the previous selection
     * afterwards.
     */
    private void handleSelection(JTableHeader h, com.nokia.widgets.table.FilterableTableModel model, int index, boolean add) {
        JTable table = h.getTable();
        if (table == null || !table.isEnabled() || index < 0 || !model.isSortable(index)) {
            return;
        }

        if (table.isEditing()) {
            if (table.getCellEditor() != null
                    && !table.getCellEditor().stopCellEditing()) {
                table.getCellEditor().cancelCellEditing();
            }
        }

        // Convert the selected rows to model coordinates
        int[] sr = table.getSelectedRows();
        for (int i = 0; i < sr.length; i++) {
            sr[i] = model.convertRowIndexToModel(sr[i]);
        }
        int lr = table.getSelectionModel().
                getLeadSelectionIndex();
        if (lr > -1) {
            lr = model.convertRowIndexToModel(lr);
        }
        int[] sc = table.getSelectedColumns();
        int lc = table.getColumnModel().getSelectionModel().
                getLeadSelectionIndex();

        h.repaint();

        if (add) {
            model.addSort(true, index);
            if (BaseLookAndFeel.controlFlag != 0) {
                model.sort(true, index);
            }
        } else {
            model.sort(true, index);
        }
        h.getTable().clearSelection();

        // convert the selection back to view coordinates
        for (int i = 0; i < sr.length; i++) {
            sr[i] = model.convertRowIndexToView(sr[i]);
        }

        if (lr > -1) {
            lr = model.convertRowIndexToView(lr);
        }

        // special cases
        if (isContiguous(sr)
                && isContiguous(sc)) {
            if (sr.length <= 0
                    || sr[0] <= -1
                    || sr[sr.length - 1] <= -1
                    || sc.length <= 0
                    || sc[0] <= -1
                    || sc[sc.length - 1] <= -1
                    || sr[sr.length - 1] >= table.getRowCount()
                    || sr[0] >= table.getRowCount()) {
                return;
            }
            if (sr[0] == lr) {
                table.addRowSelectionInterval(sr[sr.length - 1], sr[0]);
                if (BaseLookAndFeel.controlFlag != 0) {
                    table.addRowSelectionInterval(sr[0], sr[sr.length - 1]);
                }
            } else {
                table.addRowSelectionInterval(sr[0], sr[sr.length - 1]);
            }
            if (sc[0] == lc) {
                table.addColumnSelectionInterval(sc[sc.length - 1], sc[0]);
            } else {
                table.addColumnSelectionInterval(sc[0], sc[sc.length - 1]);
            }
            return;
        }

        // try restoring the selection
        if (table.getSelectionModel().getSelectionMode()
                == ListSelectionModel.SINGLE_INTERVAL_SELECTION) {
            return;
        }
        for (int i = 0; i < sr.length; i++) {
            if (sr[i] > -1 && sr[i] != lr && sr[i] < table.getRowCount()) {
                table.addRowSelectionInterval(sr[i], sr[i]);
            }
        }
        if (lr > -1 && sr.length > 0 && lr < table.getRowCount()) {
            table.addRowSelectionInterval(lr, lr);
        }
        for (int i = 0; i < sc.length; i++) {
            if (sc[i] > -1 && sc[i] != lc) {
                table.addColumnSelectionInterval(sc[i],
                        sc[i]);
            }
        }
        if (lc > -1 && sc.length > 0) {
            table.addColumnSelectionInterval(lc, lc);
        }
    }

    /**
     * Returns whether the given indices are contiguous.
     */
    private boolean isContiguous(int[] indices) {
        for (int i = 0; i < indices.length; i++) {
            if (i > 0 && Math.abs(indices[i - 1] - indices[i]) != 1) {
                return false;
            }
        }
        return true;
    }

    /**
     * Retrieves the column the mouse is currently over.
     *
     * @return The column currently under the mouse, or -1.
     */
    int getHoverColumn() {
        Point p = (Point) header.getClientProperty(strings[63]);
        if (p != null) {
            return (int) p.getX();
        }
        return -1;
    }

    /**
     * Sets the hover column to the column passed as parameter.
     *
     * @param column The column currently under the mouse.
     */
    void setHoverColumn(int column) {
        Point p = (Point) header.getClientProperty(strings[38]);
        if (p != null) {
            p.setLocation(column, 0);
        }
    }

    public class HoverMouseListener extends MouseInputAdapter {

        @Override
        public void mouseEntered(MouseEvent mi) {
            mouseMoved(mi);
        }

        @Override
        public void mouseExited(MouseEvent mi) {
            Point hoverPoint = (Point) header.getClientProperty(hoverStrings[2]);
            Point oldHoverPoint = (Point) hoverPoint.clone();
            hoverPoint.move(-1, -1);
            int col = header.columnAtPoint(oldHoverPoint);
            header.repaint(header.getHeaderRect(col));
        }

        @Override
        public void mouseMoved(MouseEvent mi) {
            Point hoverPoint = (Point) header.getClientProperty(hoverStrings[0]);
            int col = header.columnAtPoint(hoverPoint);

            Point newPoint = mi.getPoint();

            boolean isComboBoxEditable = com.nokia.widgets.util.ClientProperties.isTrue(header,
                    hoverStrings[1]);

            if (groupRowHeight > 0) {
                if (mi.getY() < groupRowHeight) {
                    // restore cursor if it's within the group area.
                    com.nokia.laf.util.LafUtils.restoreCursor((Component) header);
                } else if (header.getTable().getModel() instanceof com.nokia.widgets.table.FilterableTableModel) {
                    // set hand cursor if it's outside the group area.
                    com.nokia.laf.util.LafUtils.setHandCursor((Component) header);
                }
            }

            if (isComboBoxEditable) {
                com.nokia.laf.util.LafUtils.setHandCursor((Component) header);
                hoverPoint.move((int) newPoint.getX(), (int) newPoint.getY());
                header.repaint(header.getHeaderRect(col));
                header.repaint();
                return;
            }

            if (header.getTable() != null && !(header.getTable().getModel() instanceof com.nokia.widgets.table.FilterableTableModel)) {
                com.nokia.laf.util.LafUtils.restoreCursor((Component) header);
            }

            hoverPoint.move((int) newPoint.getX(), (int) newPoint.getY());

            header.repaint(header.getHeaderRect(col));
            header.repaint();

        }
    }

    /**
     * Action bound to the column key strokes; selects the column mapped to
     * the typed key.
     */
    private class ClearSelectionAction extends AbstractAction {

        @Override
        public void actionPerformed(ActionEvent e) {
            if (!(e.getSource() instanceof JTableHeader)) {
                return;
            }
            JTableHeader header = (JTableHeader) e.getSource();

            if (!header.isEnabled()) {
                return;
            }
            com.nokia.widgets.table.FilterableTableModel model = null;
            if (header.getTable().getModel() instanceof com.nokia.widgets.table.FilterableTableModel) {
                model = (com.nokia.widgets.table.FilterableTableModel) header.getTable().getModel();
            } else {
                return;
            }

            String cmd = e.getActionCommand();
            int index = -1;
            if (cmd != null && cmd.length() > 0) {
                int keycode = cmd.charAt(0);
                if (keycode >= 97 && keycode <= 122) {
                    keycode -= 32;
                }

                Integer column = (Integer) keyColumnMap.get(keycode);
                if (column != null) {
                    index = column;
                }
            }

            handleSelection(header, model, index, false);
        }
    }

    public class ResizeMouseHandler extends BasicTableHeaderUI.MouseInputHandler {

        /**
         * Default Constructor.
         */
        public ResizeMouseHandler() {
            super();
        }

        @Override
        public void mouseExited(MouseEvent mi) {
            if (groupRowHeight > 0) {
                header.repaint();
                setHoverColumn(-1);
                return;
            } else if (getHoverColumn() != -1 && getHoverColumn() < header.getColumnModel().getColumnCount()) {
                header.repaint();
                setHoverColumn(-1);
            }

            if (header.getCursor() == Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR)) {
                swapCursor();
            }
            super.mouseExited(mi);
        }

        /**
         * Swaps the current cursor of the table header with the stored one.
         * Used to toggle between the column resize cursor and whatever cursor
         * the header had set.
         */
        public void swapCursor() {
            Cursor tmp = header.getCursor();
            header.setCursor(resizeCursor);
            resizeCursor = tmp;
        }

        private boolean canResize(TableColumn column, JTableHeader header) {
            boolean canResize = (column != null) && header.getResizingAllowed()
                    && (column.getResizable());
            return canResize;
        }

        private TableColumn getResizeTarget(Point p, int index) {
            if (index == -1) {
                return null;
            }

            Rectangle headerRect = header.getHeaderRect(index);
            headerRect.grow(-3, 0);
            if (headerRect.contains(p)) {
                return null;
            }
            int midPoint = headerRect.x + headerRect.width / 2;
            int columnIndex;
            if (header.getComponentOrientation().isLeftToRight()) {
                columnIndex = (p.x < midPoint) ? index - 1 : index;
                if (BaseLookAndFeel.controlFlag != 0) {
                    columnIndex = (p.x < midPoint) ? index : index - 1;
                }
            } else {
                columnIndex = (p.x < midPoint) ? index : index - 1;
            }
            if (columnIndex == -1) {
                return null;
            }
            return header.getColumnModel().getColumn(columnIndex);
        }

        /**
         * Swaps cursor between table header resize cursor and what ever cursor
         * was previously set.
         */
        @Override
        public void mouseMoved(MouseEvent mi) {
            if (header == null || !header.isEnabled()) {
                return;
            }
            TableColumn resizingColumn = getResizeTarget(mi.getPoint(),
                    header.columnAtPoint(mi.getPoint()));

            if (canResize(resizingColumn, header) != (header.getCursor() == Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR))) {
                swapCursor();
            }

            // let the superclass handle the move unless it is inside the group header
            Rectangle rect = getGroupBounds(header.getTable().columnAtPoint(mi.getPoint()));
            rect.grow(-3, 0);

            if (!rect.contains(mi.getPoint()) || header.getCursor() == Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR)) {
                super.mouseMoved(mi);
            }

            if (groupRowHeight > 0) {
                header.repaint();
            }

            int col = header.getTable().columnAtPoint(mi.getPoint());
            // if coordinates are out of the buttons bounds return.
            boolean isOverFilter = mi.getY() > header.getSize().height - bottomRendererHeight;
            boolean isOverGroupHeader = mi.getY() < groupRowHeight;
            boolean isOverHeaderFilter = mi.getY() > header.getHeight() - filterRowHeight;
            if (isOverFilter || isOverGroupHeader || isOverHeaderFilter) {
                setHoverColumn(-1);
                header.repaint();
                return;
            }
            if ((col != getHoverColumn()) && getHoverColumn() != -1) {
                if (getHoverColumn() >= 0 && getHoverColumn() < header.getColumnModel().getColumnCount()) {
                    Rectangle r = header.getHeaderRect(getHoverColumn());
                    header.repaint(r.x, r.y, r.width + 2, r.height);
                }
                if (col == -1) {
                    setHoverColumn(-1);
                }
            }

            if (col >= 0 && col < header.getColumnModel().getColumnCount()) {
                if (col != getHoverColumn()) {
                    setHoverColumn(col);
                    header.repaint();
                }
            }
        }

        /**
         * Returns the preferred width of the column, measured from its cells
         * and its header.
         */
        public int getPreferredColumnWidth(int column) {
            JTable table = header.getTable();
            int preferredWidth = 10;
            if (table != null && table.getModel() != null) {
                for (int row = 0; row < table.getRowCount(); row++) {
                    Component o = table.prepareRenderer(table.getCellRenderer(row, column), row, column);
                    if (o instanceof JLabel
                            && com.nokia.widgets.util.ClientProperties.isTrue((JLabel) o, resizeHandlerStrings[1])) {
                        JLabel cb = (JLabel) o;
                        if (cb.getUI().getPreferredSize(cb) != null) {
                            preferredWidth = Math.max(preferredWidth, cb.getUI().getPreferredSize(cb).width);
                            if (BaseLookAndFeel.controlFlag != 0) {
                                preferredWidth = Math.max(preferredWidth, o.getPreferredSize().width);
                            }
                        }
                    } else {
                        preferredWidth = Math.max(preferredWidth, o.getPreferredSize().width);
                    }
                }

                preferredWidth = Math.max(preferredWidth,
                        getRendererComponent(column).getPreferredSize().width)
                        + table.getIntercellSpacing().width;
                if (column
                        == header.getColumnModel().getColumnCount() - 1) {
                    preferredWidth += table.getIntercellSpacing().width + 1;
                }
            }
            return preferredWidth + 1;
        }

        /**
         * Returns how much the columns to the right can grow or shrink. This
         * does not have the ability to adjust column positions. The column will
         * not grow so much that the table needs a horizontal scrollbar.
         *
         * @param column The resized column.
         * @param shrink true will return the decrease and false the growth of
         * the other columns.
         *
         * @return the number of pixels to the right that can grow or shrink.
         */
        public int getGrowableWidth(int column, boolean shrink) {
            if (column == header.getColumnModel().getColumnCount() - 1) {
                return 0;
            }

            int ret = 0;
            for (int i = column + 1; i < header.getColumnModel().getColumnCount(); i++) {
                TableColumn tc = header.getColumnModel().getColumn(i);
                if (shrink) {
                    ret += tc.getWidth() - tc.getMinWidth();
                } else {
                    if (tc.getMaxWidth() == Integer.MAX_VALUE) {
                        ret = Integer.MAX_VALUE;
                        break;
                    }
                    ret += tc.getMaxWidth() - tc.getWidth();
                }
            }
            return ret;
        }

        /**
         * Returns the index of the resizable column whose border is under the
         * mouse.
         *
         * @param e The mouse event.
         * @return The column to resize, or -1 if there is none.
         */
        private int getResizeColumn(MouseEvent e) {
            Point location = e.getPoint();
            int column = header.columnAtPoint(location);

            if (column < 0) {
                return -1;
            }

            Rectangle border = header.getHeaderRect(column);
            border.grow(-3, 0);

            if (border.contains(location)) {
                return -1;
            }
            // check if we are resizing current column or some previous column.
            if (location.getX() < border.getX() + ((double) border.getWidth() / 2)) {
                if (column <= 0) {
                    return -1;
                }
                column--;
            }

            if (!isResizable(header.getColumnModel().getColumn(column),
                    header)) {
                return -1;
            }
            return column;
        }

        private Component getRendererComponent(int column) {
            final TableColumn tableColumn = header.getColumnModel().getColumn(column);
            TableCellRenderer renderer = tableColumn.getHeaderRenderer();

            if (renderer == null) {
                renderer = header.getDefaultRenderer();
            }

            return renderer.getTableCellRendererComponent(header.getTable(), tableColumn.getHeaderValue(), false, false, -1, column);
        }

        @Override
        public void mouseClicked(MouseEvent e) {
            final int resizeColumn = getResizeColumn(e);
            if (resizeColumn < 0) {
                super.mouseClicked(e);
            }
            if (e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e)) {
                // resize to fit
                resizeToFit(resizeColumn);

                // shrinks the focused column by one pixel if a filter row is installed.
                if (resizeColumn >= 0 && filterRowHeight > 0) {
                    resizeFocusedColumn(true, header, FilterTableHeaderUI.this);
                    header.revalidate();
                    header.doLayout();
                    header.repaint();
                }

                return;
            }

            TableModel tableModel = header.getTable().getModel();

            int col = header.columnAtPoint(e.getPoint());

            boolean isOverGroupRow = e.getY() < groupRowHeight;
            if (!isOverGroupRow) {

                // force immediate repaint of the pressed cell.
                Rectangle r = header.getHeaderRect(col);
                r.y += groupRowHeight;
                r.height -= groupRowHeight;
                // add some margin to the dirty rect.
                r.x -= 2;
                r.width += 2;
                header.paintImmediately(r);
            }

            final boolean comboBoxButtonExists = com.nokia.widgets.util.ClientProperties.isTrue(header, resizeHandlerStrings[0]);

            if (tableModel instanceof com.nokia.widgets.table.FilterableTableModel && resizeColumn < 0) {
                com.nokia.widgets.table.FilterableTableModel model = (com.nokia.widgets.table.FilterableTableModel) tableModel;
                JTableHeader h = (JTableHeader) e.getSource();

                if (!h.isEnabled()) {
                    return;
                }

                // Ignore right clicks.
                if (SwingUtilities.isRightMouseButton(e)) {
                    return;
                }

                int index = h.getTable().convertColumnIndexToModel(col);

                // select the column unless the click is on the value, group or
                // filter row, or a header button exists
                if (!(e.getY() > h.getSize().height - bottomRendererHeight)
                        && !(isOverGroupRow) && !comboBoxButtonExists) {
                    if (!(e.getY() < h.getSize().height - filterRowHeight)) {
                    } else {
                        handleSelection(h, model, index, e.isControlDown());
                        return;
                    }
                }

                if (comboBoxButtonExists) {
                    // click the header button.
                    clickHeaderButton(col);
                }
            } else {
                // click the header button.
                if (comboBoxButtonExists) {
                    clickHeaderButton(col);
                }
            }

        }

        private void clickHeaderButton(int col) {
            Component component = getRendererComponent(col);
            if (component instanceof Container) {
                Container container = (Container) component;
                if (container.getComponentCount() > 0 && container.getComponent(0) instanceof AbstractButton) {
                    ((AbstractButton) container.getComponent(0)).doClick();
                    header.repaint(header.getHeaderRect(col));
                }
            }
        }

        @Override
        public void mousePressed(MouseEvent e) {
            Point location = e.getPoint();
            Rectangle border = getGroupBounds(header.columnAtPoint(location));
            border.grow(-3, 0);
            if (border.contains(location)) {
                return;
            }

            super.mousePressed(e);
        }

        /**
         * Retrieves the last group start at or before the given index (0 if
         * none), or -1 if no groups are installed.
         */
        private int getGroupStart(int index) {
            Map groups = getGroupMap();
            if (groups == null) {
                return -1;
            }

            int start = 0;
            for (Object o : groups.keySet()) {
                Integer i = (Integer) o;
                if (i > index) {
                    break;
                }
                start = i;
            }
            return start;
        }

        /**
         * Retrieves the dimension and location of the group header for the
         * specified column.
         *
         * @param index The index of the column to get the group bounds for.
         * @return the bounds of the group.
         */
        private Rectangle getGroupBounds(int index) {
            int columnIndex = getGroupStart(index);
            Rectangle rect = header.getHeaderRect(columnIndex);
            rect.width = getGroupWidth(columnIndex);
            rect.height = groupRowHeight;
            return rect;
        }

        /**
         * Resizes the specified column to fit it's contents (widest cell).
         *
         * @param column The column to resize to fit it's contents.
         */
        protected void resizeToFit(int column) {
            if (column < 0) {
                return;
            }
            // Grab the column
            TableColumn resizingColumn = header.getColumnModel().getColumn(column);

            // Calculate column width
            int width = getPreferredColumnWidth(column);
            int change = width - resizingColumn.getWidth();

            // no change in width, nothing to do.
            if (change == 0) {
                return;
            }


            if (header.getTable().getAutoResizeMode() == JTable.AUTO_RESIZE_OFF) {
                header.setResizingColumn(resizingColumn);
                resizingColumn.setWidth(width);
                // make sure the table re-layouts
                Dimension size = header.getTable().getSize();
                size.width += change;
                header.getTable().setSize(size);
                header.setResizingColumn(null);
                header.revalidate();
                header.getTable().repaint();
                header.repaint();
                return;
            }

            boolean grow = change > 0;
            int oldMode = -1;

            // switch to resizing all columns only when the following columns
            // cannot absorb the change.
            if (Math.abs(getGrowableWidth(column, grow)) < Math.abs(change)) {
                oldMode = header.getTable().getAutoResizeMode();
                header.getTable().setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
            }

            header.setResizingColumn(resizingColumn);
            for (int i = 0; i < 10; i++) {
                resizingColumn.setWidth(width);
                resizingColumn.setPreferredWidth(width);
                header.getTable().doLayout();
            }
            header.revalidate();
            header.getTable().repaint();
            header.repaint();
            header.setResizingColumn(null);
            if (oldMode != -1) {
                header.getTable().setAutoResizeMode(oldMode);
            }
        }
    }


    /** {@inheritDoc} */
    @Override
    public void afterFilter(com.nokia.widgets.table.FilterEvent evt) {
        JTable table = null;
        if (selectedRows == null || selectedColumns == null) {
            return;
        }

        table = header.getTable();
        if (!com.nokia.widgets.util.ClientProperties.getBoolean(table,
                strings[64], true)) {
            return;
        }

        table.clearSelection();
        com.nokia.widgets.table.FilterableTableModel model =
                (com.nokia.widgets.table.FilterableTableModel) header.getTable().getModel();
        for (int i = 0; i < selectedRows.length; i++) {
            selectedRows[i] = model.convertRowIndexToView(selectedRows[i]);
        }

        if (evt.getType() == com.nokia.widgets.table.FilterEvent.FILTERED) {
            FilterCorner corner = getFilterCorner();
            if (corner != null && getFilterableModel() != null
                    && getFilterableModel().getFilter() != null) {
                corner.setClearAllButtonActive(
                        getFilterableModel().getFilter().isActive());
                corner.repaint();
            }

            // the rows that are possible to select after the filter.
            List<Integer> selectionRows = new ArrayList<Integer>();
            // the selected rows before the filter.
            for (int i : selectedRows) {
                if (i >= 0) {
                    selectionRows.add(i);
                }
            }

            // none of the selected rows is still visible.
            if (selectionRows.size() == 0) {
                table.repaint();
                return;
            }

            // keep only the rows that are still visible.
            selectedRows = new int[selectionRows.size()];
            int rowIdx = 0;
            for (int newIdx : selectionRows) {
                selectedRows[rowIdx++] = newIdx;
            }
        }

        if (leadRow > -1) {
            leadRow = model.convertRowIndexToView(leadRow);
        }


        // special cases
        if (isContiguous(selectedRows)
                && isContiguous(selectedColumns)) {
            if (selectedRows.length > 0
                    && selectedRows[0] > -1
                    && selectedRows[selectedRows.length - 1] > -1
                    && selectedColumns.length > 0
                    && selectedColumns[0] > -1
                    && selectedColumns[selectedColumns.length - 1] > -1) {
                if (selectedRows[0] == leadRow) {
                    table.addRowSelectionInterval(selectedRows[selectedRows.length - 1],
                            selectedRows[0]);
                    if (BaseLookAndFeel.controlFlag != 0) {
                        table.addRowSelectionInterval(selectedRows[0],
                                selectedRows[selectedRows.length - 1]);
                    }
                } else {
                    table.addRowSelectionInterval(selectedRows[0],
                            selectedRows[selectedRows.length - 1]);
                }
                if (selectedColumns[0] == leadColumn) {
                    table.addColumnSelectionInterval(
                            selectedColumns[selectedColumns.length - 1], selectedColumns[0]);
                    if (BaseLookAndFeel.controlFlag != 0) {
                        table.addColumnSelectionInterval(selectedColumns[0],
                                selectedColumns[selectedColumns.length - 1]);
                    }
                } else {
                    table.addColumnSelectionInterval(selectedColumns[0],
                            selectedColumns[selectedColumns.length - 1]);
                }
            }
            table.scrollRectToVisible(
                    table.getCellRect(leadRow, leadColumn, true));
            table.repaint();
            return;
        }

        // try restoring the selection
        if (table.getSelectionModel().getSelectionMode()
                == ListSelectionModel.SINGLE_INTERVAL_SELECTION) {
            return;
        }

        for (int i = 0; i < selectedRows.length; i++) {
            if (selectedRows[i] > -1 && selectedRows[i] != leadRow) {
                table.addRowSelectionInterval(selectedRows[i],
                        selectedRows[i]);
            }
        }

        if (leadRow > -1 && selectedRows.length > 0) {
            table.addRowSelectionInterval(leadRow, leadRow);
        }

        for (int i = 0; i < selectedColumns.length; i++) {
            if (selectedColumns[i] > -1
                    && selectedColumns[i] != leadColumn) {
                table.addColumnSelectionInterval(selectedColumns[i],
                        selectedColumns[i]);
            }
        }

        if (leadColumn > -1 && selectedColumns.length > 0) {
            table.addColumnSelectionInterval(leadColumn, leadColumn);
        }

        table.scrollRectToVisible(
                table.getCellRect(leadRow, leadColumn, true));
        table.repaint();
    }

    /** {@inheritDoc} */
    @Override
    public void beforeFilter(com.nokia.widgets.table.FilterEvent evt) {
        try {
            JTable table = header.getTable();
            if (!com.nokia.widgets.util.ClientProperties.getBoolean(table, strings[43],
                    true)) {
                return;
            }
            com.nokia.widgets.table.FilterableTableModel model =
                    (com.nokia.widgets.table.FilterableTableModel) header.getTable().getModel();
            selectedRows = table.getSelectedRows();
            for (int i = 0; i < selectedRows.length; i++) {
                selectedRows[i] = model.convertRowIndexToModel(selectedRows[i]);
            }
            leadRow = table.getSelectionModel().
                    getLeadSelectionIndex();
            if (leadRow > -1) {
                leadRow = model.convertRowIndexToModel(leadRow);
            }
            selectedColumns = table.getSelectedColumns();
            leadColumn = table.getColumnModel().getSelectionModel().
                    getLeadSelectionIndex();
        } catch (Exception ex) {
            selectedRows = null;
            leadRow = -1;
        }
    }

    /**
     * Returns the column group map stored as client property of the table.
     */
    private Map<Integer, Object> getGroupMap() {
        return ((Map) header.getTable().getClientProperty(strings[40]));
    }

    /** {@inheritDoc}
     * <br>
     *
     * Called when the table is updated. Repaints the header.
     */
    @Override
    public void tableChanged(TableModelEvent e) {
        if (header != null) {
            header.repaint();
        }
    }

    /**
     * Decodes the given strings by XOR-ing each character with the key value
     * for its position.
     */
    private static String[] decode(String[] encoded, int k0, int k1, int k2, int k3, int k4) {
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = k0;
                        break;
                    case 1:
                        key = k1;
                        break;
                    case 2:
                        key = k2;
                        break;
                    case 3:
                        key = k3;
                        break;
                    default:
                        key = k4;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            decoded[n] = new String(chars).intern();
        }
        return decoded;
    }

    /**
     * Strings used by the header UI, decoded when the class is loaded.
     */
    private static final String[] strings = decode(new String[] {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", ""
    }, 9, 55, 53, 58, 72);

    /**
     * Strings used by {@link ResizeMouseHandler}.
     */
    private static final String[] resizeHandlerStrings = decode(new String[] {
            "", ""
    }, 40, 69, 7, 36, 86);

    /**
     * Strings used by {@link HoverMouseListener}.
     */
    private static final String[] hoverStrings = decode(new String[] {
            "", "", ""
    }, 123, 20, 28, 62, 92);
}
