/*
 * Wires a button to an option pane: on each action event the pane's value becomes that button,
 * which lets callers compare the returned value against the button.
 */
package com.nokia.em.bts.common.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JOptionPane;

final class ErrorButtonValueListener implements ActionListener {
    final JOptionPane warningOptionPane;
    final JButton button;

    ErrorButtonValueListener(JOptionPane warningOptionPane, JButton button) {
        this.warningOptionPane = warningOptionPane;
        this.button = button;
    }

    public void actionPerformed(ActionEvent e) {
        warningOptionPane.setValue(button);
    }
}
