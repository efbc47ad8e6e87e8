package com.nokia.em.bts.common.autoconnect;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * An <code>ActionListener</code> that forwards the Cancel action to the dialog
 */
class CancelActionListener implements ActionListener {

    private AutoconnectDialog dialogIpAddress;

    CancelActionListener(final AutoconnectDialog dialogIpAddress) {
        this.dialogIpAddress = dialogIpAddress;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        dialogIpAddress.cancelPressed();
    }
}
