/*
 * Table whose columns 4 and 5 are edited with number spinners built from the X and Y limits of the
 * row's tuning object. Every other column uses the editable table's default editor. A new editor
 * is built and installed on the column each time one is requested, so its limits always come from
 * the row being edited.
 */
package com.nokia.em.bts.common.antenna.vswr;

import com.nokia.em.poseidon.gui.common.edittable.EditableTable;
import com.nokia.widgets.spinner.NumberSpinner;
import com.nokia.widgets.spinner.NumberSpinnerModel;

import java.util.List;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

class SpinnerCellTable extends EditableTable {
    final List listTuningObjects;
    final VswrTuningPanel panel;

    SpinnerCellTable(VswrTuningPanel panel, TableModel tablemodel, List listTuningObjects) {
        super(tablemodel);
        this.panel = panel;
        this.listTuningObjects = listTuningObjects;
    }

    // Columns 5 and 4 get spinner editors bounded by the tuning object's Y and X limits.
    @Override
    public TableCellEditor getCellEditor(int row, int col) {
        // The row index is used directly to look up the tuning object, so the list must follow the
        // table's row order and hold at least as many entries as there are rows.
        Binding bindingTuningObject = (Binding) listTuningObjects.get(row);
        if (5 == col) {
            getColumnModel().getColumn(col).setCellEditor(
                    panel.new SpinnerCellEditor(
                            new NumberSpinner(new NumberSpinnerModel(bindingTuningObject.getMinY(), bindingTuningObject.getMinY(), bindingTuningObject.getMaxY(),
                            VswrTableModel.marginY, 1))));
            // Returns the editor just installed on the column; it stays on the column for all rows
            // until the next request replaces it.
            return getColumnModel().getColumn(col).getCellEditor();
        }
        if (4 == col) {
            getColumnModel().getColumn(col).setCellEditor(
                    panel.new SpinnerCellEditor(
                            new NumberSpinner(new NumberSpinnerModel(bindingTuningObject.getMinX(), bindingTuningObject.getMinX(), bindingTuningObject.getMaxX(),
                            VswrTableModel.marginX, 1))));
            return getColumnModel().getColumn(col).getCellEditor();
        } else {
            return super.getCellEditor(row,col);
        }
    }
}
