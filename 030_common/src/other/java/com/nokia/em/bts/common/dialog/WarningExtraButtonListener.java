/*
 * Connects an extra button to a warning option pane; when it fires, the pane's value is set to
 * that button object rather than an index or option constant.
 */
package com.nokia.em.bts.common.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JOptionPane;

final class WarningExtraButtonListener implements ActionListener {
    final JOptionPane warningOptionPane;
    final JButton extraButton;
    WarningExtraButtonListener(JOptionPane wop, JButton eb) {
        this.warningOptionPane = wop;
        this.extraButton = eb;
    }
    @Override
    public void actionPerformed(ActionEvent e) {
        warningOptionPane.setValue(extraButton);
    }
}
