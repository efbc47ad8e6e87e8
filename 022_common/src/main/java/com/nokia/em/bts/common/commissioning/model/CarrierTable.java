/*
 * Before any cell editor is built, the table asks its CarrierTableColumnUpdater to refresh the
 * carrier columns for the cell being edited. When an edit finishes, it removes the editor and then
 * writes the edited value back through setValueAt.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.commissioning.view.CarrierTableColumnUpdater;
import com.nokia.widgets.table.PTable;

import java.awt.Component;

import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;

/**
 * Specialisation of a PTable that updates its carrier columns before a cell editor is prepared.
 *
 */
public class CarrierTable extends PTable {


    protected CarrierProvider myCarrierProvider;
    protected CarrierTableColumnUpdater myUpdater;


    public CarrierTable(final CarrierTableColumnUpdater updater, final CarrierProvider model) {
        super();
        myUpdater = updater;
        myCarrierProvider = model;
    }

    @Override
    public Component prepareEditor(final TableCellEditor editor, final int row, final int column) {
        // This runs before super.prepareEditor so that the editor is built against columns already
        // updated for this row and column.
        myUpdater.updateCarrierTableColumns(row, column);
        return super.prepareEditor(editor, row, column);
    }

    @Override
    public void editingStopped(final ChangeEvent event) {

        final TableCellEditor editor = getCellEditor();
        if (editor != null) {
            Object value = editor.getCellEditorValue();
            int col = editingColumn;
            int row = editingRow;
            // Row and column are copied first because removeEditor resets editingRow and
            // editingColumn to -1; the value is written only after the editor is gone.
            removeEditor();
            setValueAt(value, row, col);
        }
    }

    /**
     * @param updater the updater to set
     */
    public void setUpdater(final CarrierTableColumnUpdater updater) {
        myUpdater = updater;
    }


}
