/*
 * Sets up a two-column table of checkable named items: a fixed 30-pixel check column and a
 * resizable name column. The constructor applies table-wide settings first and column setup
 * second. Every check edit then reports to the shared ControlPanel, so the surrounding panel can
 * refresh.
 */
package com.nokia.em.bts.common.logcollection;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

import com.nokia.em.poseidon.gui.common.edittable.EditTable;
import com.nokia.em.poseidon.gui.common.edittable.renderers.CheckRenderer;
import com.nokia.em.poseidon.gui.common.edittable.renderers.EditableRenderer;
import com.nokia.widgets.buttons.CheckBox;
import com.nokia.widgets.table.HeaderRenderer2;
import com.nokia.widgets.table.TableCellEditor2;

public class ActionTable extends EditTable
{
    /**
     * Model column indexes; getCellEditor tests against COLUMN_SELECT to choose the checkbox
     * editor.
     */
    public static final int COLUMN_SELECT = 0;
    public static final int COLUMN_NAME = 1;
    private ControlPanel controller;


    public ActionTable(CheckableItemTableModel model, ControlPanel controller)
    {
        super(model);
        configureTable();
        initColumns();
        // The controller is read only in getCellEditor, when an edit starts, so storing it after
        // the column setup is enough.
        this.controller = controller;
    }

    private void initColumns()
    {
        initSelectColumn();
        initNameColumn();
    }

    private void initSelectColumn()
    {
        TableColumn column = getColumnModel().getColumn(COLUMN_SELECT);
        column.setCellRenderer(new CheckRenderer(1));
        // Equal minimum and maximum widths pin the check column, so header resizing only affects
        // the name column.
        column.setMinWidth(30);
        column.setMaxWidth(30);
        column.setHeaderRenderer(new HeaderRenderer2(this));
    }

    private void initNameColumn() {
        TableColumn column = getColumnModel().getColumn(1);
        column.setCellRenderer(new CheckRenderer(1));
        column.setMinWidth(115);
        column.setPreferredWidth(115);
        column.setHeaderRenderer(new LeftPaddedCellRenderer());
        column.setCellRenderer(new EditableRenderer());
    }

    private void configureTable()
    {
        setStandalone(true);
        setDragEnabled(false);
        setAutoscrolls(true);
        getTableHeader().setResizingAllowed(true);
        getTableHeader().setReorderingAllowed(false);
        // Mode 0 is ListSelectionModel.SINGLE_SELECTION, so at most one row is selected.
        setSelectionMode(0);
    }

    @Override
    public TableCellEditor getCellEditor(int row, int column)
    {
        // Each edit of the check column gets a new centred checkbox whose clicks refresh the
        // controller; other columns use EditTable's editor.
        if (column == ActionTable.COLUMN_SELECT) {
            CheckBox select = new CheckBox();
            select.setHorizontalAlignment(0);
            select.addActionListener(new RefreshActionListener(controller));
            return new TableCellEditor2(select);
        }

        return super.getCellEditor(row, column);
    }

}
