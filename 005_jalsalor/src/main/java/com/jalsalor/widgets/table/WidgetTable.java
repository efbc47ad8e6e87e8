package com.jalsalor.widgets.table;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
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

import com.jalsalor.laf.FilterTableHeaderUI;
import com.jalsalor.widgets.util.ComponentUtil;
import com.jalsalor.widgets.util.PropertyUtil;

public class WidgetTable extends JTable {

    private boolean fitWidthToContent = false;

    // Flow flag, also read by CopyableTable
    public static int debugFlag = 0;

    // Client property keys, stored in masked form
    private static final String[] propertyKeys;

    static {
        final String[] encodedKeys = new String[]{
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            ""
        };
        propertyKeys = new String[encodedKeys.length];
        for (int i = 0; i < encodedKeys.length; i++) {
            propertyKeys[i] = decode(encodedKeys[i]);
        }
    }

    /**
     * Restores a key stored in masked form.
     */
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int mask;
            switch (i % 5) {
                case 0:
                    mask = 48;
                    break;
                case 1:
                    mask = 78;
                    break;
                case 2:
                    mask = 9;
                    break;
                case 3:
                    mask = 110;
                    break;
                default:
                    mask = 81;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }


    /**
     * Constructs a <code>WidgetTable</code> that is initialized with the default data model,
     * a default column model, and a default selection model.
     * 
     * @see #createDefaultDataModel
     * @see #createDefaultColumnModel
     * @see #createDefaultSelectionModel
     * @see #setModel
     */
    public WidgetTable() {
        super();
    }


    /**
     * Constructs a <code>WidgetTable</code> that is initialized with the specified data model, a default column model, and a default selection model.
     * 
     * @param dm
     *        the data model for the table
     * @see #createDefaultColumnModel
     * @see #createDefaultSelectionModel
     * @see #setModel
     */
    public WidgetTable(final TableModel dm) {
        super(dm);
    }


    /**
     * Constructs a <code>WidgetTable</code> that is initialized with the specified data model and column model, and the default selection model.
     * 
     * @param dm
     *        the data model for the table
     * @param cm
     *        the column model for the table
     * @see #createDefaultSelectionModel
     * @see #setModel
     */
    public WidgetTable(final TableModel dm, final TableColumnModel cm) {
        super(dm, cm);
    }


    /**
     * Constructs a <code>WidgetTable</code> with <code>numRows</code> and <code>numColumns</code> of empty cells using <code>DefaultTableModel</code>.
     * 
     * @param numRows
     *        the number of rows the table holds
     * @param numColumns
     *        the number of columns the table holds
     * @see #setModel
     */
    public WidgetTable(final int numRows, final int numColumns) {
        super(numRows, numColumns);
    }


    /**
     * Constructs a <code>WidgetTable</code> to display the values in the <code>Vector</code> of <code>Vectors</code> <code>data</code>, with column names, <code>columnNames</code>.
     * 
     * @param data
     *        the data for the new table
     * @param columnNames
     *        names of each column
     * @see #setModel
     */
    @SuppressWarnings("rawtypes")
    public WidgetTable(final Vector data, final Vector columnNames) {
        super(data, columnNames);
    }


    /**
     * Constructs a <code>WidgetTable</code> to display the values in the two dimensional array, <code>rowData</code>, with column names, <code>columnNames</code>.
     * 
     * @param rowData
     *        the data for the new table
     * @param columnNames
     *        names of each column
     * @see #setModel
     */
    public WidgetTable(final Object[][] rowData, final Object[] columnNames) {
        super(rowData, columnNames);
    }


    /**
     * Constructs a <code>WidgetTable</code> with the specified data model, column model, and selection model.
     * 
     * @param dm
     *        the data model for the table
     * @param cm
     *        the column model for the table
     * @param sm
     *        the row selection model for the table
     * @see #setModel
     */
    public WidgetTable(final TableModel dm, final TableColumnModel cm, final ListSelectionModel sm) {
        super(dm, cm, sm);
    }

    /**
     * @param viewIndex
     *        the index of the column in the view
     * @return the index converted by a {@link SortableTableModel}, otherwise the given index
     */
    public int convertColumnIndex(final int viewIndex) {
        if (viewIndex < 0) {
            return viewIndex;
        }
        if (this.getModel() instanceof SortableTableModel) {
            return ((SortableTableModel) this.getModel()).convertColumnIndex(viewIndex);
        }
        return viewIndex;
    }

    /**
     * Converts a row index through the table's {@link SortableTableModel}, if it has one.
     * 
     * @param index
     *        The row index
     * @return The converted row index, or the given index if the model is not a {@link SortableTableModel}
     */
    public int convertRowIndex(final int index) {
        if (index < 0) {
            return index;
        }
        if (this.getModel() instanceof SortableTableModel) {
            return ((SortableTableModel) this.getModel()).convertRowIndex(index);
        }
        return index;
    }

    /**
     * Toggles the alternate row color on or off. For every second line a different background color is painted than for the rest of the rows. Hence the table looks a bit like a
     * zebra stripe.
     * 
     * @param alternate
     *        <code>false</code> switches off alternate background color painting. <code>true</code> switches on the
     *        alternate row painting, which is the default.<br>
     */
    public void setAlternate(final boolean alternate) {
        this.putClientProperty(propertyKeys[2], Boolean.valueOf(alternate));
    }



    /**
     * Marks the table as being laid out while the layout of javax.swing.table.JTable runs, so that {@link #getWidth()}
     * returns the width without the insets.
     */
    @Override
    public void doLayout() {
        this.putClientProperty(propertyKeys[0], Boolean.TRUE);
        super.doLayout();
        this.putClientProperty(propertyKeys[0], Boolean.FALSE);
    }

    @Override
    public Rectangle getCellRect(final int row, final int column, final boolean includeSpacing) {
        // Shift the cell by the left inset of the table.
        final Rectangle result = super.getCellRect(row, column, includeSpacing);
        result.x = result.x + this.getInsets().left;

        if ((column == this.getColumnCount() - 1) && (this.getParent() instanceof JViewport)) {
            // Widen the last column by one pixel when shown in a viewport.
            ++result.width;
        }

        return result;
    }

    /**
     * Subtracts the insets from the width while the table is laid out.<br>
     * This is necessary because of the getCellRect() and doLayout() workaround.
     *
     * @see javax.swing.JComponent#getWidth()
     */
    @Override
    public int getWidth() {
        final int newWidth = super.getWidth();

        if (PropertyUtil.getBooleanProperty(this, propertyKeys[0])) {
            final Insets insets = this.getInsets();
            return newWidth - (insets.left + insets.right);
        }
        return newWidth;
    }

    /**
     * @return <code>true</code> if alternate row colors are painted
     */
    public boolean isAlternate() {
        if (this.getClientProperty(propertyKeys[2]) == null) { // alternate painting is default
            return true;
        }
        return Boolean.TRUE.equals(this.getClientProperty(propertyKeys[2]));
    }

    /**
     * @param enabled
     *        if true then simple filtering is used for the header column filters. [default=false]
     */
    public void setSimpleFilteringEnabled(final boolean enabled) {
        this.putClientProperty(propertyKeys[7], Boolean.valueOf(enabled));
    }

    /**
     * @return true when simple filtering is enabled
     */
    public boolean isSimpleFilteringEnabled() {
        return Boolean.TRUE.equals(this.getClientProperty(propertyKeys[7]));
    }

    /**
     * @param modelColumnIndex
     *        [0..getModel().getColumnCount()-1]
     * @param filteringEnabled
     */
    public void setFilteringEnabled(final int modelColumnIndex, final boolean filteringEnabled) {
        final FilterSettings filterModel = getFilterModel();
        boolean filterModelModified = false;

        filterModelModified = filterModel.setFilteringEnabled(modelColumnIndex, filteringEnabled);

        // Fire PropertyChangeEvent
        if (filterModelModified) {
            firePropertyChange(propertyKeys[4], null, filterModel);
        }
    }

    /**
     * @param modelColumnIndex
     *        [0..getModel().getColumnCount()-1]
     * @param visible
     */
    public void setFilterComboBoxVisible(final int modelColumnIndex, final boolean visible) {
        final FilterSettings filterModel = getFilterModel();
        boolean filterModelModified = false;

        filterModelModified = filterModel.setComboBoxVisible(modelColumnIndex, visible);

        // Fire PropertyChangeEvent
        if (filterModelModified) {
            firePropertyChange(propertyKeys[4], null, filterModel);
        }
    }


    /**
     * @param modelColumnIndex
     *        [0..getModel().getColumnCount()-1]
     * @param renderer
     */
    public void setSimpleFilterRenderer(final int modelColumnIndex, final ListCellRenderer renderer) {
        final FilterSettings filterModel = getFilterModel();
        boolean filterModelModified = false;

        filterModelModified = filterModel.setRenderer(modelColumnIndex, renderer);

        // Fire PropertyChangeEvent
        if (filterModelModified) {
            firePropertyChange(propertyKeys[4], null, filterModel);
        }
    }


    /**
     * Adds a label above the start column.
     * <p>
     * The labels are kept in a client property as a map from the start column index to the label.
     * </p>
     * 
     * @param startColumnIndex
     *        The index of the column where the label starts.
     * @param labelText
     *        The text to be displayed above the columns.
     */
    public void setHeaderGroupLabel(final int startColumnIndex, final Object labelText) {
        // Investigate whether they already set this and what.
        @SuppressWarnings("unchecked")
        Map<Integer, Object> headerGroups = (Map<Integer, Object>) this.getClientProperty(propertyKeys[3]);

        if (headerGroups == null) {
            headerGroups = new TreeMap<Integer, Object>();
            this.putClientProperty(propertyKeys[3], headerGroups);
        }

        // Use the column index as key.
        headerGroups.put(Integer.valueOf(startColumnIndex), labelText);

        if (this.getTableHeader() != null) {
            this.getTableHeader().revalidate();
            this.getTableHeader().repaint();
        }
    }

    /**
     * @param font
     *        the font to be set
     */
    public void setHeaderGroupFont(final Font font) {
        this.putClientProperty(propertyKeys[10], font);
    }

    /**
     * Removes the label above the start column again.
     * 
     * @param startColumnIndex
     *        The index of the column where the no longer wanted label starts.
     * @see #setHeaderGroupLabel(int, Object)
     */
    public void removeHeaderGroupLabel(final int startColumnIndex) {
        @SuppressWarnings("unchecked")
        final Map<Integer, Object> headerGroups = (Map<Integer, Object>) this.getClientProperty(propertyKeys[3]);

        // Cleanup
        if (headerGroups != null) {
            if (headerGroups.remove(Integer.valueOf(startColumnIndex)) != null) {
                if (this.getTableHeader() != null) {
                    this.getTableHeader().revalidate();
                    this.getTableHeader().repaint();
                }
            }
        }
    }

    /**
     * Removes the columns header group that is currently set.
     */
    public void clearHeaderGroupLabels() {
        // Investigate whether they already set this and what.
        Object headerGroups = this.getClientProperty(propertyKeys[3]);

        if (headerGroups != null) {
            headerGroups = null;

            this.putClientProperty(propertyKeys[3], headerGroups);

            if (this.getTableHeader() != null) {
                this.getTableHeader().revalidate();
                this.getTableHeader().repaint();
            }
        }
    }


    /**
     * @param enabled
     *        if true, the value in each cell may not be edited.
     */
    public void setReadOnly(final boolean enabled) {
        this.putClientProperty(propertyKeys[6], Boolean.valueOf(enabled));
    }

    /**
     * @return if true, the value in each cell may not be edited.
     */
    public boolean isReadOnly() {
        return (PropertyUtil.getBooleanProperty(this, propertyKeys[6]));
    }

    /**
     * This text is displayed if the table is empty.
     * 
     * @param text
     *        The text to be displayed if there are no rows or columns in the table.
     */
    public void setEmptyText(final Object text) {
        this.putClientProperty(propertyKeys[9], text);
    }

    /**
     * @return The text to be displayed if there are no rows or columns in the table.
     */
    public Object getEmptyText() {
        return (this.getClientProperty(propertyKeys[9]));
    }


    /**
     * @param enabled
     *        if true, the column header height is calculated from the renderer heights.
     */
    public void setCalculateHeaderHeightFromRendererHeights(final boolean enabled) {
        this.putClientProperty(propertyKeys[5], Boolean.valueOf(enabled));
    }


    /**
     * @return if true, the column header height is calculated from the renderer heights.
     */
    public boolean isCalculateHeaderHeightFromRendererHeights() {
        final Object prop = this.getClientProperty(propertyKeys[5]);
        return Boolean.TRUE.equals(prop);
    }


    /**
     * Sets the preferred widths of all columns based on their content
     * and their header.
     * 
     * @see #autoSizeColumns(int)
     */
    public void autoSizeColumns() {
        autoSizeColumns(0);
    }

    /**
     * Use the content of table cells and header labels to calculate
     * preferred column widths.
     * Setting a positive margin will make the column wider than needed to
     * show the content, setting a negative margin will make it narrower.
     * 
     * @param margin
     *        number of pixels to add (can be negative)
     *        to each column width
     * 
     * @see #fitColumnsAndRows()
     */
    public void autoSizeColumns(final int margin) {
        fitWidthToContent = true;
        final TableColumnModel colmod = getColumnModel();
        
        for (int col = 0; col < getColumnCount(); col++) {
            final TableColumn tco = colmod.getColumn(col);
            int w = headerWidth(tco);
            for (int row = 0; row < getRowCount(); row++) {
                final TableCellRenderer rend = getCellRenderer(row, col);
                final Component comp = rend.getTableCellRendererComponent(this, getValueAt(row, col), false, false, row, col);
                w = Math.max(w, comp.getPreferredSize().width);
            }
            tco.setPreferredWidth(w + colmod.getColumnMargin() + margin);
        }
    }

    /**
     * Sets the row heights of all rows based on the current content
     * of the rows. The default row height might be too low compared
     * to the content and this method can adjust this.
     * Rows are only made higher, never lower.
     * 
     * @see #fitColumnsAndRows()
     */
    public void fitRowHeights() {
        for (int row = 0; row < getRowCount(); row++) {
            int h = 0;
                for (int col = 0; col < getColumnCount(); col++) {
                    final TableCellRenderer rend = getCellRenderer(row, col);
                    final Component comp = rend.getTableCellRendererComponent(this, getValueAt(row, col), false, false, row, col);
                    h = Math.max(h, comp.getPreferredSize().height);
            }
            h += getRowMargin();
            if (getRowHeight(row) < h) {
                setRowHeight(row, h);
            }
        }
    }

    /**
     * Sets the preferred widths of all columns based on their
     * content and header, and fits the height of all rows to match the contained
     * cell height.
     * 
     * @see #fitColumnsAndRows(int)
     */
    public void fitColumnsAndRows() {
        fitColumnsAndRows(0);
    }

    /**
     * Set column widths to show all the contents and the header, and fit the height
     * of all rows to match the contained cell height.
     * Rows are only made higher, never lower.
     * 
     * @param margin
     *        number of pixels to add to each column width (can be negative)
     */
    public void fitColumnsAndRows(final int margin) {
        fitWidthToContent = true;
        final TableColumnModel colmod = getColumnModel();
        // tallest cell per row, defaults to 0
        final int[] rowHeights = new int[getRowCount()];

        // columns first
        for (int col = 0; col < getColumnCount(); col++) {
            final TableColumn tco = colmod.getColumn(col);
            // start with the header width
            int w = headerWidth(tco);
            for (int row = 0; row < getRowCount(); row++) {
                final TableCellRenderer rend = getCellRenderer(row, col);
                final Component comp = rend.getTableCellRendererComponent(this, getValueAt(row, col), false, false, row, col);
                w = Math.max(w, comp.getPreferredSize().width);
                rowHeights[row] = Math.max(rowHeights[row], comp.getPreferredSize().height);
            }
            tco.setPreferredWidth(w + colmod.getColumnMargin() + margin);
        }

        // rows
        final int rowMargin = getRowMargin();
        for (int row = 0; row < getRowCount(); row++) {
            final int newRowHeight = rowHeights[row] + rowMargin;
            if (getRowHeight(row) < newRowHeight) {
                setRowHeight(row, newRowHeight);
            }
        }
    }

    @Override
    public Dimension getPreferredScrollableViewportSize() {
        final Dimension result = super.getPreferredScrollableViewportSize();
        if (fitWidthToContent) {
            // once the columns were sized, use the full preferred width of the table
            result.width = getPreferredSize().width;
        }
        return result;
    }

    /**
     * Sets the preferred column widths from the width of the column headers.
     * 
     * @param margin
     *        number of pixels to add to each column width (can be negative)
     */
    public void widenColumns(final int margin) {
        fitWidthToContent = true;
        final TableColumnModel colmod = getColumnModel();
        for (int col = 0; col < getColumnCount(); col++) {
            final TableColumn tco = colmod.getColumn(col);
            final int w = headerWidth(tco);
            tco.setPreferredWidth(w + colmod.getColumnMargin() + margin);
        }
    }

    /**
     * Sets the preferred column widths from the width of the column headers.
     * 
     * @see #widenColumns(int)
     */
    public void widenColumns() {
        widenColumns(0);
    }

    /**
     * Sets the caption.
     * 
     * @param caption
     *        the caption for the table
     */
    public void setCaption(final String caption) {
        this.putClientProperty(propertyKeys[11], caption);
        repaint();
    }

    private int headerWidth(final TableColumn tco) {
        // width is 0 if there is no header renderer
        int w = 0;
        TableCellRenderer r = tco.getHeaderRenderer();
        if (r == null && getTableHeader() != null) {
            r = getTableHeader().getDefaultRenderer();
        }
        if (r != null) {
            final Component headComp = r.getTableCellRendererComponent(this, tco.getHeaderValue(), false, false, -1, tco.getModelIndex());
            w = headComp.getPreferredSize().width;
        }
        return w;
    }

    /**
     * Replaces all columns of the table by the given array of columns.
     *
     * @param columnArray
     *        that specifies the table model columns.
     */
    public void setTableColumnArray(final TableColumn[] columnArray) {

        for (int i = 0, s = getColumnCount(); i < s; i++) {
            removeColumn(this.getColumnModel().getColumn(getColumnCount() - 1));
        }

        for (int i = 0; i < columnArray.length; i++) {
            addColumn(columnArray[i]);
        }
    }

    /**
     * Overwritten to directly return false when editing is disabled.
     *
     * @see javax.swing.JTable#editCellAt(int, int, java.util.EventObject)
     */
    @Override
    public boolean editCellAt(final int row, final int column, final EventObject e) {
        if (ComponentUtil.isEditingDisabled(this)) {
            return false;
        }
        return super.editCellAt(row, column, e);
    }

    /**
     * Overwritten to ignore shortcut keys, and the escape key while not editing.
     */
    @Override
    protected boolean processKeyBinding(final KeyStroke keyStroke, final KeyEvent evt,
                                        final int condition, final boolean pressed) {
        // Ignore all shortcut keys
        if (evt.isAltDown() || evt.isControlDown() || evt.getKeyCode() == KeyEvent.VK_F1) {
            return false;
        }

        if (evt.getKeyChar() != KeyEvent.VK_ESCAPE || this.isEditing()) {
            return super.processKeyBinding(keyStroke, evt, condition, pressed);
        }

        return false;
    }

    /**
     * Method for accessing the model that holds all filter-related data.
     * 
     * @return
     *         {@link FilterSettings}
     */
    private FilterSettings getFilterModel() {
        Object filterObject = this.getClientProperty(propertyKeys[4]);
        if (filterObject != null) {
            return (FilterSettings) filterObject;
        } else {
            filterObject = new FilterSettings();
            this.putClientProperty(propertyKeys[4], filterObject);
            return (FilterSettings) filterObject;
        }
    }

    /**
     * Disposes the filters of the header UI and repaints the table.
     */
    public void refreshHeaderUI() {
        final JTableHeader headerObject = this.getTableHeader();
        
        if (headerObject.getUI() instanceof FilterTableHeaderUI) {
            ((FilterTableHeaderUI) headerObject.getUI()).refreshFilterFields();
            repaint();
        }
    }

    /**
     * @param enabled
     *        if true, the error count is displayed in the table column header.
     */
    public void setErrorCountsVisibleInHeader(final boolean enabled) {
        putClientProperty(propertyKeys[8], Boolean.valueOf(enabled));
    }

    /**
     * @param standalone
     *        marks this table as a standalone table.
     */
    public void setStandalone(final boolean standalone) {
        putClientProperty(propertyKeys[1], Boolean.valueOf(standalone));
    }
}
