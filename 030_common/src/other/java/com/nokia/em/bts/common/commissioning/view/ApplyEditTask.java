package com.nokia.em.bts.common.commissioning.view;

/**
 * Apply changes on change when editor is active.
 *
 */
class ApplyEditTask implements Runnable {

    final PassiveUnitsDialog dialog;

    ApplyEditTask(PassiveUnitsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        int row = dialog.table.getEditingRow();
        if (dialog.model.getModel().isIncompleteRowAt(row)) {
            // Add a new row to the table when the edited row needs one.
            dialog.model.getModel().addRow();
            dialog.deleteAction.setEnabled(true);
        }
    }
}
