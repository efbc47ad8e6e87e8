package com.nokia.em.bts.common.autoconnect;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * An <code>ActionListener</code> that forwards the Apply action to the dialog
 */
class ApplyActionListener implements ActionListener {

    private AutoconnectDialog dialogIpAddress;

    ApplyActionListener(final AutoconnectDialog dialogIpAddress) {
        this.dialogIpAddress = dialogIpAddress;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        dialogIpAddress.applyPressed();
    }
}
