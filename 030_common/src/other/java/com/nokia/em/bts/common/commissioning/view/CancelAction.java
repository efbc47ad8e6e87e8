/*
 * Action behind the Cancel button; it hands off to cancelAndHide, which drops the current edit,
 * restores the model backup and hides the dialog.
 */
package com.nokia.em.bts.common.commissioning.view;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Cancel action.
 *
 */
@SuppressWarnings("serial")
class CancelAction extends AbstractAction {

    final PassiveUnitsDialog dialog;

    CancelAction(PassiveUnitsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.cancelAndHide();
    }
}
