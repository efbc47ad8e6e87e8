package com.nokia.em.bts.common.commissioning.view;

import com.nokia.widgets.text.PTextField;

/**
 * Task for starting editing of the cell and keeping the cursor position.
 *
 */
class EditCellTask implements Runnable {

    final int editingRow;
    final int editingColumn;

    /**
     * Refers to the parent dialog.
     */
    final PassiveUnitsDialog owner;

    /**
     * Constructor of the class.
     * 
     * @param dialog Refers to the dialog instance.
     * @param row Row number to edit.
     * @param column Column number to edit.
     */
    EditCellTask(final PassiveUnitsDialog dialog, final int row, final int column) {
        owner = dialog;
        editingRow = row;
        editingColumn = column;
    }
    
    @Override
    public void run() {
        if (!(owner.table.getEditorComponent() instanceof PTextField)) {

            if (owner.table.getEditorComponent() != null) {
                owner.table.getEditorComponent().requestFocusInWindow();
            }
            owner.table.editCellAt(editingRow, editingColumn);
        } else {
            PTextField textField = (PTextField) owner.table.getEditorComponent();
            int currPos = textField.getCaretPosition();
            owner.table.editCellAt(editingRow, editingColumn);
            textField.requestFocusInWindow();
            textField.setCaretPosition(currPos);
        }
    }
}
