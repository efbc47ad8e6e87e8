/*
 * Forwards the load-defaults button's action events to the dialog's onLoadDefaults, which refills
 * the table from the cabinet.
 */
package com.nokia.em.bts.common.antenna.swupdate.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LoadDefaultsListener implements ActionListener {
    final SoftwareUpdateDialog dialog;

    LoadDefaultsListener(SoftwareUpdateDialog arg0) {
        dialog = arg0;
    }

    @Override
    public void actionPerformed(ActionEvent arg0) {
        dialog.onLoadDefaults();
    }
}
