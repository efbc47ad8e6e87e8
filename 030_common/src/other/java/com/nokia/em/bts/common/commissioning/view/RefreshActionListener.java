/*
 * Forwards every action event to the dialog's refreshDialog, whatever its source or command.
 */
package com.nokia.em.bts.common.commissioning.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionListener implements ActionListener {

    RefreshActionListener(CommissioningDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        dialog.refreshDialog();
    }

    final CommissioningDialog dialog;
}
