/*
 * Lets a confirmation option pane learn which button closed it: firing this listener sets the
 * pane's value to the button it was built with.
 */
package com.nokia.em.bts.common.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JOptionPane;

final class ConfirmationButtonValueListener implements ActionListener {
    final JOptionPane confirmationOptionPane;
    final JButton button;

    ConfirmationButtonValueListener(JOptionPane confirmationOptionPane,
            JButton button) {
        this.confirmationOptionPane = confirmationOptionPane;
        this.button = button;
    }

    public void actionPerformed(ActionEvent e) {
        confirmationOptionPane.setValue(button);
    }
}
