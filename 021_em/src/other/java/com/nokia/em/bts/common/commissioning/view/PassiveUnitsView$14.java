/*
 * Focus listener on the cell editor that decides when a table edit counts as finished. The table
 * cell being edited is recorded each time focus settles on the editor. When focus leaves, that
 * recorded cell is passed to commitEdit, which may fill in the partner column from the model's
 * candidates. The model's object relations are then updated and the view refreshed. Temporary
 * focus changes are ignored at both ends, so a popup or window switch neither records nor commits.
 */
package com.nokia.em.bts.common.commissioning.view;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Commits the edited cell when the cell editor loses the focus
 */
@SuppressWarnings( { "all" } )
class PassiveUnitsView$14 extends FocusAdapter {
    PassiveUnitsView$14(PassiveUnitsView v) {
        view = v;
        editingRow = -1;
        editingColumn = -1;
    }

    @Override
    public void focusGained(FocusEvent e) {
        // Only a permanent focus gain records the cell, so the stored position always reflects a
        // real move into the editor.
        if(!e.isTemporary())
        {
            editingRow = PassiveUnitsView.getTable(view).getEditingRow();
            editingColumn = PassiveUnitsView.getTable(view).getEditingColumn();
        }
    }

    @Override
    public void focusLost(FocusEvent e) {
    	if (e.isTemporary())
    		return;

        // With editing over, the recorded cell is committed and the position reset to -1, so the
        // next loss cannot commit it a second time.
        if (!PassiveUnitsView.getTable(view).isEditing()) {
            commitEdit();
            editingRow = -1;
            editingColumn = -1;
            PassiveUnitsView.getModel(view).updateObjectRelations();
            PassiveUnitsView.refreshView(view);
        } else {
            final int row = PassiveUnitsView.getTable(view).getEditingRow();
            final int column = PassiveUnitsView.getTable(view).getEditingColumn();
            // The editor lost focus to a different cell than the one recorded. The earlier cell is
            // committed first, then editing restarts at the new cell because the refresh comes
            // just before it.
            if(((editingColumn != column) || (editingRow != row)))
            {
                commitEdit();
                PassiveUnitsView.getModel(view).updateObjectRelations();
                PassiveUnitsView.refreshView(view);

                PassiveUnitsView.startEditing(view, row, column);
                editingColumn = column;
                editingRow = row;
            } else {
                editingColumn = column;
                editingRow = row;
            }
        }
    }

    private void commitEdit() {
        // Only the unit column (0) and the product code column (3) are handled. Any other column,
        // including the reset value -1, commits nothing.
        switch (editingColumn) {
            case 0: { // unit
                final String unit = PassiveUnitsView.getTable(view).getValueAt(editingRow, 0).toString();
                // An empty unit returns early, so handleCellEdited is not called for it.
                if(unit.length() <= 0)
                    return;
                final String productCode = PassiveUnitsView.getTable(view).getValueAt(editingRow, 3).toString();
                // Example: the unit in row 2 is set and column 3 is blank. If the model has a
                // product code candidate for that unit, it is written to cell (2, 3) before
                // handleCellEdited runs.
                if(productCode.length() <= 0) {
                    // fill in the product code candidate of the unit
                    if(PassiveUnitsView.getModel(view).getProductCodeCandidate(unit) != null)
                        PassiveUnitsView.getTable(view).setValueAt(PassiveUnitsView.getModel(view).getProductCodeCandidate(unit), editingRow, 3);
                }
                PassiveUnitsView.handleCellEdited(view, editingRow, editingColumn);
                break;
            }
            case 3: { // product code
                final String productCode = PassiveUnitsView.getTable(view).getValueAt(editingRow, 3).toString();
                if(productCode.length() <= 0)
                    return;
                final String unit = PassiveUnitsView.getTable(view).getValueAt(editingRow, 0).toString();
                // Mirrors the unit case. A blank unit cell gets the model's unit candidate for the
                // entered product code, when the model has one.
                if(unit.length() <= 0) {
                    // fill in the unit candidate of the product code
                    if(PassiveUnitsView.getModel(view).getUnitCandidate(productCode) != null)
                        PassiveUnitsView.getTable(view).setValueAt(PassiveUnitsView.getModel(view).getUnitCandidate(productCode), editingRow, 0);
                }
                PassiveUnitsView.handleCellEdited(view, editingRow, editingColumn);
                break;
            }
        }
    }

    private final PassiveUnitsView view;
    private int editingRow;
    private int editingColumn;
}
