/*
 * Makes a button a choice in a warning option pane: each action stores the button itself as the
 * pane's value, for the caller to compare against.
 */
package com.nokia.em.bts.common.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JOptionPane;

final class WarningButtonListener implements ActionListener {
    final JOptionPane warningOptionPane;
    final JButton button;
    WarningButtonListener(JOptionPane wop, JButton button) {
        this.warningOptionPane = wop; 
        this.button = button;
    }
    @Override
    public void actionPerformed(ActionEvent e) {
        warningOptionPane.setValue(button);
    }
}
