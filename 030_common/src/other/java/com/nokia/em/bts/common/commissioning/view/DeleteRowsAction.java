/*
 * Action for the popup menu's delete item; it calls deleteSelectedRows, which also ends editing,
 * reselects a cell and refreshes the OK button.
 */
package com.nokia.em.bts.common.commissioning.view;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Delete row action
 *
 */
@SuppressWarnings("serial")
class DeleteRowsAction extends AbstractAction {

    final PassiveUnitsDialog dialog;

    DeleteRowsAction(PassiveUnitsDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.deleteSelectedRows();
    }
}
