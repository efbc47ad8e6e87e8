/*
 * Action behind the OK button: it first copies the table's values into the model's map, then lets
 * onOkPressed check for duplicates and either commit or ask.
 */
package com.nokia.em.bts.common.commissioning.view;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Ok action.
 *
 */
@SuppressWarnings("serial")
class OkAction extends AbstractAction {

    final PassiveUnitsDialog dialog;

    OkAction(PassiveUnitsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.model.copyTableToMap();
        dialog.onOkPressed();
    }
}
