/*
 * Handles the clear button by resetting the panel status, disabling and focusing the action
 * button, and then clearing the input. The button is disabled first, so it stays off for an empty
 * field unless clearing the input itself re-enables it.
 */
package com.nokia.em.bts.common.antenna;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener/Handler for the clear button
 *
 */
class ClearListener implements ActionListener {

    final AntennaInputPanel panel;

    ClearListener(final AntennaInputPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        panel.resetStatus();
        panel.actionButton.setEnabled(false);
        panel.actionButton.requestFocus();
        panel.clearInput();
    }
}
