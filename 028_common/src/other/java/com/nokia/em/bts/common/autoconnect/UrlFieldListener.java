/*
 * Copies the URL field's text into its URL value when the field fires an action.
 */
package com.nokia.em.bts.common.autoconnect;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * An <code>ActionListener</code> that updates the URL of the URL field from
 * its text
 */
class UrlFieldListener implements ActionListener {

    private AutoconnectDialog dialogIpAddress;

    UrlFieldListener(final AutoconnectDialog dialogIpAddress) {
        this.dialogIpAddress = dialogIpAddress;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        if (dialogIpAddress.urlField.getText().isEmpty()) {
            // An empty field clears the URL to null instead of parsing.
            dialogIpAddress.urlField.setURL(null);
        } else {
            try {
                dialogIpAddress.urlField.setURL(new URL(dialogIpAddress.urlField.getText()));
            } catch (MalformedURLException ex) {
                // Malformed text, such as abc with no protocol, only prints the trace and leaves
                // the field's previous URL in place.
                ex.printStackTrace();
            }
        }
    }
}
