/*
 * Sets a confirmation option pane's value to the given button whenever it fires, so the button
 * object itself is the result the caller checks.
 */
package com.nokia.em.bts.common.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JOptionPane;

final class ConfirmButtonListener2 implements ActionListener {
    final JOptionPane confirmationOptionPane;
    final JButton button;
    ConfirmButtonListener2(JOptionPane cop, JButton button) { 
        this.confirmationOptionPane = cop; 
        this.button = button; 
    }
    @Override
    public void actionPerformed(ActionEvent e) { 
        confirmationOptionPane.setValue(button);
    }
}
