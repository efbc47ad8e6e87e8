package com.nokia.em.bts.common.commissioning.model;

import java.awt.Component;

import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;

import com.nokia.em.bts.common.commissioning.view.CellSelectionHandler;
import com.nokia.widgets.table.SimTable;

/**
 * Table that notifies a cell selection handler whenever an editor
 * is prepared.
 *
 */
public class UpdatingTable extends SimTable {

    protected CellModel model;
    protected CellSelectionHandler updater;

    /**
     * Constructor.
     *
     * @param update updater
     * @param cellModel the cell
     */
    public UpdatingTable(CellSelectionHandler update,
            CellModel cellModel) {
        this.updater = update;
        this.model = cellModel;
    }

    /**
     * Notifies the updater of the cell about to be edited, then prepares
     * the editor.
     *
     * @param editor the editor.
     * @param row the row.
     * @param column the column.
     * @return a component for editing.
     */
    @Override
    public Component prepareEditor(TableCellEditor editor, int row, int column) {
        updater.editingStarted(row, column);

        return super.prepareEditor(editor, row, column);
    }

    /**
     * Removes the editor and stores its value in the edited cell.
     *
     * @param e the change event.
     */
    @Override
    public void editingStopped(ChangeEvent e) {
        TableCellEditor editor = getCellEditor();
        if (editor == null) {
            return;
        }

        Object value = editor.getCellEditorValue();
        int col = editingColumn;
        int row = editingRow;
        removeEditor();
        setValueAt(value, row, col);
    }

    /**
     * Property setter.
     *
     * @param askUpdater updater.
     */
    public void setUpdater(CellSelectionHandler askUpdater) {
        updater = askUpdater;
    }
}
