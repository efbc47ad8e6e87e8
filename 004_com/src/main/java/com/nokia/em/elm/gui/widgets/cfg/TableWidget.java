/*
 * Edits a CfgTable item as a JTable. createEditorComponent wraps the item in a CfgTableModel, and
 * when its rows are variable also in an InPlaceEditingTableModel that supplies a deletion column
 * and an add-new-row row. Whichever model results backs the table. Alongside the table the widget
 * keeps widgetsByRows, one widget per data cell built by CfgWidgetFactory, which getWidgetAt looks
 * up. These widgets are rebuilt after each add or delete because the cell items may have been
 * replaced. Columns are added by hand with renderers chosen by column class and widths sized to
 * header and content. Delete buttons report through actionPerformed, which removes their row.
 */
package com.nokia.em.elm.gui.widgets.cfg;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.nokia.em.elm.model.cm.cfgitem.CfgBoolean;
import com.nokia.em.elm.model.cm.cfgitem.CfgEnum;
import com.nokia.em.elm.model.cm.cfgitem.CfgIP;
import com.nokia.em.elm.model.cm.cfgitem.CfgInt;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;
import com.nokia.em.elm.model.cm.cfgitem.CfgItemAccess;
import com.nokia.em.elm.model.cm.cfgitem.CfgPassword;
import com.nokia.em.elm.model.cm.cfgitem.CfgString;
import com.nokia.em.elm.model.cm.cfgitem.CfgTable;
import com.nokia.em.poseidon.trs.gui.properties.ControlBase;
import com.nokia.em.poseidon.gui.common.edittable.PEditTable;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class TableWidget extends AbstractWidget implements ActionListener, TableModelListener {

    private static final long serialVersionUID = 19012006L;

    /**
     * Action command that actionPerformed uses to recognise a delete-row button.
     */
    private static final String DELETE_BUTTON_LABEL = "DeleteButton";

    /**
     * a data model encapsulating the items of the table item
     */
    private CfgTableModel mitDataModel;

    /**
     * Passed to CfgWidgetFactory for every cell widget.
     */
    private ControlBase control;

    /**
     * Null when rows are fixed. isAddNewRowRow, isDeleteComponentColumn and
     * getAddRowComponentColumnIndex check isVariableRows before touching it. addEmptyRow and
     * deleteRow use it directly, so they require variable rows.
     */
    private InPlaceEditingTableModel inPlaceEditingTableModel;

    /**
     * The model that backs the table itself. Depending on the variability,
     * it is either the <code>inPlaceEditingTableModel</code>, or the
     * <code>mitDataModel</code> itself
     */
    private TableModel activeTableModel;

    private JTable table;

    /**
     * Indexed [row][column] over the data cells of mitDataModel; an entry is null where the cell
     * has no item.
     */
    private List<List<AbstractWidget>> widgetsByRows;

    public TableWidget(CfgTable configItem, ControlBase controlBase, WidgetPreferenceMap preferences) {
        this(configItem, controlBase, preferences, null);
    }

    public TableWidget(CfgTable configItem, ControlBase controlBase, WidgetPreferenceMap preferences,
            BalloonManager balloonManager) {
        //We don't want to show title label for table widget
        super(configItem, preferences, false, configItem.getLabel(), 12, balloonManager);
        this.control = controlBase;
    }

    protected void buildUI(boolean v, String title, int edge, JComponent editor) {

        editor.setInheritsPopupMenu(true);
        // With an edge of 12 this gives "12px,fill:pref:grow,4px": a left margin, a growing editor
        // column and a 4px column for the balloon component. Row 2 is at least 21px tall with 6px
        // below it; title and v are not used.
        String layoutSpec = edge + "px," + "fill:pref:grow," + "4px";

        FormLayout layout = new FormLayout(layoutSpec, "0px,top:max(21px;pref),6px"); // 3 columns, 3 rows
        PanelBuilder builder = new PanelBuilder(layout, this);
        CellConstraints cc = new CellConstraints();

        builder.add(editor, cc.xy(2, 2, "fill, center"));
        builder.add(super.getComponentForBalloon(), cc.xy(3, 2));

    }

    protected JComponent createEditorComponent() {

        // A fresh list is needed here because initWidgets starts with clearWidgets, which iterates
        // widgetsByRows.
        widgetsByRows = new ArrayList<List<AbstractWidget>>();

        CfgTable item = (CfgTable) configItem;
        mitDataModel = new CfgTableModel(item);

        // Only variable-row tables get the in-place model and its change listener; fixed tables
        // show mitDataModel directly.
        if (mitDataModel.isVariableRows()) {
            inPlaceEditingTableModel = new InPlaceEditingTableModel(mitDataModel);
            inPlaceEditingTableModel.addTableModelListener(this);
            activeTableModel = inPlaceEditingTableModel;
        }
        else {
            activeTableModel = mitDataModel;
        }

        table = new PEditTable();
        // Turned off before setModel so JTable creates no default columns; initColumns adds every
        // column itself with its own renderer and editor.
        table.setAutoCreateColumnsFromModel(false);
        table.setModel(activeTableModel);
        table.getTableHeader().setReorderingAllowed(false);
        table.getTableHeader().setName(configItem.getItemId() + "_header");

        // A non-writable item disables the table; a writable one follows the item's enabled state.
        if (configItem.getAccess() != CfgItemAccess.READ_AND_WRITE) {
            table.setEnabled(false);
        }
        else {
            table.setEnabled(item.isEnabled());
        }

        initWidgets();

        initColumns();

        table.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
        table.setName(configItem.getItemId());
        return getTablePanel();
    }

    // requires that the "table" variable has already been initialized
    private JPanel getTablePanel() {

        FormLayout layout = null;
        // "pref:grow" lets the single column take spare width; plain "pref" keeps it at preferred
        // width.
        if (((CfgTable)configItem).getExpandsHorizontally()) {
            layout = new FormLayout("pref:grow", "pref, pref, pref"); // 1 column, 3 rows
        } else {
            layout = new FormLayout("pref", "pref, pref, pref"); // 1 column, 3 rows
        }
        CellConstraints constraints = new CellConstraints();
        JPanel tablePanel = new JPanel(layout);
        tablePanel.add(createLabelPanel(this.mitDataModel.getLabel()),
                constraints.xy(1, 1));
        // The header gets its own row because the table is placed straight into the panel; a
        // JScrollPane would otherwise place the header.
        tablePanel.add(table.getTableHeader(), constraints.xy(1, 2));
        tablePanel.add(table, constraints.xy(1, 3));

        return tablePanel;
    }

    /**
     * Create columns. Columns holding CfgItems get CfgItem renderers and editors, the deletion
     * column gets button renderers and editors.
     */
    private void initColumns() {

        // For a variable-row model this count includes the deletion column.
        int nColumns = activeTableModel.getColumnCount();

        for (int i = 0; i < nColumns; i++) {

            TableCellRenderer cellRenderer = null;
            TableCellEditor cellEditor = null;

            // Columns that are neither CfgItem nor DeletionFlag keep a null renderer and editor,
            // so JTable falls back to its defaults for the column class.
            Class columnClass = activeTableModel.getColumnClass(i);
            if (CfgItem.class.isAssignableFrom(columnClass)) {
                cellRenderer = new CfgTableCellRenderer(TableWidget.this);
                cellEditor = new CfgTableCellEditor(TableWidget.this);
            }
            else if (InPlaceEditingTableModel.DeletionFlag.class.isAssignableFrom(columnClass)) {
                cellRenderer = new ButtonCellRendererAndEditor(this);
                cellEditor = new ButtonCellRendererAndEditor(this);
            }

            // Starts at width 1 with the model index i; calcColumnWidths then sets the preferred
            // width.
            TableColumn column = new TableColumn(i, 1, cellRenderer, cellEditor);
            table.addColumn(column);

            // set header value after column added
            String title = activeTableModel.getColumnName(i);

            // JTable.addColumn has already filled the missing header value from getColumnName.
            // This call only runs the header renderer with the same title.
            TableCellRenderer renderer = column.getHeaderRenderer();
            if (renderer == null) {
                TableCellRenderer defaultRenderer = table.getTableHeader().getDefaultRenderer();
                renderer = defaultRenderer;
            }
            renderer.getTableCellRendererComponent(table, title, false, false, 0, i);

            // Runs after each column is added, so the pass after the last column sizes all columns
            // together.
            calcColumnWidths(table);
        }
    }

    /**
     * Sets each column's preferred width to the widest of its header and every rendered cell,
     * capped at 200, plus the column margin. Example: header 60 and widest cell 250 give 200 +
     * margin. If there is no header renderer and no rows, width stays -1 and the column keeps its
     * current preferred width.
     */
    public static void calcColumnWidths(JTable table) {

        final int MAX_WIDTH = 200;

        JTableHeader header = table.getTableHeader();
        TableCellRenderer defaultHeaderRenderer = null;
        if (header != null) {
            defaultHeaderRenderer = header.getDefaultRenderer();
        }

        TableColumnModel columnModel = table.getColumnModel();
        TableModel dataModel = table.getModel();
        int columnMargin = columnModel.getColumnMargin();
        int rowCount = dataModel.getRowCount();
        int totalPreferredWidth = 0;

        for (int i = columnModel.getColumnCount() - 1; i >= 0; --i) {
            TableColumn column = columnModel.getColumn(i);
            // The value is read by model index, while renderers are looked up by view index i,
            // since the two can differ.
            int columnIndex = column.getModelIndex();
            int width = -1;

            TableCellRenderer h = column.getHeaderRenderer();
            if (h == null) {
                h = defaultHeaderRenderer;
            }
            if (h != null) {
                // Row -1 marks this as header rendering rather than a data cell.
                Component c = h.getTableCellRendererComponent(table, column.getHeaderValue(), false, false, -1, i);
                width = c.getPreferredSize().width;
            }

            for (int row = rowCount - 1; row >= 0; --row) {
                TableCellRenderer renderer = table.getCellRenderer(row, i);
                Component c = renderer.getTableCellRendererComponent(table, dataModel.getValueAt(row, columnIndex),
                        false, false, row, i);
                width = Math.max(width, c.getPreferredSize().width);
            }

            if (width >= 0) {
                if (width > MAX_WIDTH) {
                    // limit the column to the maximum width
                    width = MAX_WIDTH;
                }
                column.setPreferredWidth(width + columnMargin);
            }

            totalPreferredWidth += column.getPreferredWidth();
        }

    }

    /**
     * Fixed widths by column class, tested in the order shown: CfgString 175, CfgIP 150, CfgInt
     * 50, CfgBoolean 50, CfgEnum 100, CfgPassword 150. Any other CfgItem type throws
     * IllegalStateException. A DeletionFlag column gets 75 and every other class 40.
     */
    private int getWidthForColumn(int columnIndex) {

        int width = 100;
        Class columnClass = activeTableModel.getColumnClass(columnIndex);

        if (CfgItem.class.isAssignableFrom(columnClass)) {

            if (CfgString.class.isAssignableFrom(columnClass)) {
                width = 175;
            }
            else if (CfgIP.class.isAssignableFrom(columnClass)) {
                width = 150;
            }
            else if (CfgInt.class.isAssignableFrom(columnClass)) {
                width = 50;
            }
            else if (CfgBoolean.class.isAssignableFrom(columnClass)) {
                width = 50;
            }
            else if (CfgEnum.class.isAssignableFrom(columnClass)) {
                width = 100;
            }
            else if (CfgPassword.class.isAssignableFrom(columnClass)) {
                width = 150;
            }
            else {
                throw new IllegalStateException("Illegal column type " + columnClass.getName());
            }

        }
        else if (InPlaceEditingTableModel.DeletionFlag.class.isAssignableFrom(columnClass)) {
            width = 75;
        }
        else {
            width = 40;
        }

        return width;
    }

    /**
     * The underlying config item objects of the table variables may change (for instance when the
     * table is altered), and hence we also have to regenerate the widgets around the changed
     * objects.
     */
    private void initWidgets() {

        // Old widgets are detached from their items first, so widgets for replaced cells stop
        // listening before new ones are made.
        clearWidgets();

        // Sizes come from mitDataModel, not the active model, so widgetsByRows holds data cells
        // only.
        int nRows = mitDataModel.getRowCount();
        int nCols = mitDataModel.getColumnCount();

        for (int row = 0; row < nRows; row++) {

            List<AbstractWidget> rowWidgets = new ArrayList<AbstractWidget>();

            for (int col = 0; col < nCols; col++) {
                CfgItem item = mitDataModel.getItemAt(row, col);
                AbstractWidget widget = createWidgetForItem(item);
                rowWidgets.add(widget);
            }

            widgetsByRows.add(rowWidgets);
        }
    }

    private void clearWidgets() {
        for (List<AbstractWidget> rowWidgets : widgetsByRows) {
            for (AbstractWidget widget : rowWidgets) {
                if (widget != null) {
                    CfgItem item = widget.getCfgItem();
                    // Each old widget is unregistered from the item it was built for; null entries
                    // have no item to leave.
                    item.removeListener(widget);
                }
            }
        }
        widgetsByRows.clear();
    }

    /**
     * Creates a widget for the item.
     * 
     * @param item
     *            CfgItem
     * @return AbstractWidget for the CfgItem or <code>null</code> if the <code>item</code> is <code>null</code>
     */
    private AbstractWidget createWidgetForItem(CfgItem item) {

        AbstractWidget resultWidget = null;

        // A null item yields a null widget, which is kept in the row list so column positions stay
        // aligned.
        if (item != null) {
            resultWidget = CfgWidgetFactory.createWidgetForTable(item, control, balloonManager, preferences);
        }

        return resultWidget;
    }

    /**
     * Returns widget at specified row and column.
     * 
     * @param row
     *            row index.
     * @param column
     *            column index.
     * @return AbstractWidget widget for the (row, column) or <code>null</code> if:<br>
     *         <li>the column specified corresponds to a <code>DeleteComponent</code> column; or</li> <li>the row
     *         specified is the <code>AddNewRow</code> row</li>
     */
    public AbstractWidget getWidgetAt(int row, int column) {

        // The add-new-row row and the deletion column are answered with null before the list
        // lookup.
        if (isAddNewRowRow(row)) {
            // no widgets on that row.
            return null;
        }
        else if (isDeleteComponentColumn(column)) {
            // This column has no widgets at all
            return null;
        }

        return widgetsByRows.get(row).get(column);
    }

    public boolean isAddNewRowRow(int row) {
        // Always false for fixed-row tables, so the null in-place model is never touched.
        return mitDataModel.isVariableRows() && (row == inPlaceEditingTableModel.getAddNewRowRowIndex());
    }

    public boolean isDeleteComponentColumn(int column) {
        return mitDataModel.isVariableRows()
                && (column == inPlaceEditingTableModel.getDeleteComponentColumnIndex());
    }

    public int getAddRowComponentColumnIndex() {

        // -1 means there is no add-row component, which is the case for fixed-row tables.
        int addRowComponentColumnIndex = -1;
        if (mitDataModel.isVariableRows()) {
            addRowComponentColumnIndex = inPlaceEditingTableModel.getAddNewRowComponentColumnIndex();
        }

        return addRowComponentColumnIndex;
    }

    /**
     * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {

        if (DELETE_BUTTON_LABEL.equals(e.getActionCommand())) {

            // The cast relies on every event with this command coming from a DeleteRowButton,
            // which carries the row to delete.
            ButtonCellRendererAndEditor.DeleteRowButton button = (ButtonCellRendererAndEditor.DeleteRowButton) e.getSource();

            int rowToDelete = button.getRowIndex();
            deleteRow(rowToDelete);
        }
    }

    /**
     * @see javax.swing.event.TableModelListener#tableChanged(TableModelEvent)
     */
    public void tableChanged(TableModelEvent e) {
        
        if (mitDataModel.isVariableRows() && (mitDataModel.getRowCount() == mitDataModel.getMaxRows())) {
        }
    }

    /**
     * Adds an empty row at the AddNewRow position
     * 
     * @return the objects of the newly added row.
     */
    public List<Object> addEmptyRow() {

        // The row is added to the in-place model, and then all widgets are rebuilt because row
        // items may have been replaced. revalidate lays the table out again for the new row count.
        List<Object> objects = inPlaceEditingTableModel.addEmptyRow();
        initWidgets();

        table.revalidate();

        return objects;
    }

    public void deleteRow(final int rowIndex) {

        // stop editing before the row is removed
        removeEditor();

        // Editing has already stopped, so no editor stays on a row index that no longer exists;
        // the widgets are then rebuilt as in addEmptyRow.
        inPlaceEditingTableModel.deleteRow(rowIndex);
        initWidgets();

        table.revalidate();
    }

    public void removeEditor() {
        table.removeEditor();
    }

    protected JComponent[] getFocusableComponents() {
        if (configItem.getAccess() == CfgItemAccess.READ_AND_WRITE) {
            return new JComponent[] { table };
        }
        return new JComponent[0];
    }

    @Override
    protected JComponent getTableCellEditor() {
        return null; //not required 
    }

    @Override
    protected void showValueAsInvalid(boolean invalid) {
        // Invalid state is not stored here; the table is just repainted so its cell renderers draw
        // again.
        table.repaint();
    }

    @Override
    public void cfgitemValueChanged(CfgItem configItem) {
    }

    @Override
    public void setPenIconVisible(boolean v) {
    }

}
