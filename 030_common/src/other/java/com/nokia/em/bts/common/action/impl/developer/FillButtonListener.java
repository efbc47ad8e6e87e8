/*
 * Passes a button click to the dialog's owner, which runs its pending steps; the listener keeps
 * only the dialog reference.
 */
package com.nokia.em.bts.common.action.impl.developer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FillButtonListener implements ActionListener {
    final AutoFillAction.AutoFillDialog dialog;

    FillButtonListener(AutoFillAction.AutoFillDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.owner().runPendingSteps();
    }
}
