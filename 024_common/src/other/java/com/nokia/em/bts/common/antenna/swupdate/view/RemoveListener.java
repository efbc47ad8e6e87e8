/*
 * Forwards the apply button's action events to the dialog's onRemove, which checks the chosen file
 * and then starts the update.
 */
package com.nokia.em.bts.common.antenna.swupdate.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoveListener implements ActionListener {
    final SoftwareUpdateDialog dialog;

    RemoveListener(SoftwareUpdateDialog arg0) {
        dialog = arg0;
    }

    @Override
    public void actionPerformed(ActionEvent arg0) {
        dialog.onRemove();
    }
}
