package com.nokia.em.bts.common.autoconnect;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * An <code>ActionListener</code> that forwards the OK action to the dialog
 */
class OkActionListener implements ActionListener {

    private AutoconnectDialog dialogIpAddress;

    OkActionListener(final AutoconnectDialog dialogIpAddress) {
        this.dialogIpAddress = dialogIpAddress;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        dialogIpAddress.okPressed();
    }
}
