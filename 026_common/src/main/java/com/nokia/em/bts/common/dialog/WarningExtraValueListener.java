/*
 * Action listener for an extra button on a warning pane: firing it sets the pane's value to that
 * button, which becomes the pane's reported result.
 */
package com.nokia.em.bts.common.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JOptionPane;

final class WarningExtraValueListener implements ActionListener {
    final JOptionPane warningOptionPane;
    final JButton extraButton;

    WarningExtraValueListener(JOptionPane warningOptionPane, JButton extraButton) {
        this.warningOptionPane = warningOptionPane;
        this.extraButton = extraButton;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        warningOptionPane.setValue(extraButton);
    }
}
