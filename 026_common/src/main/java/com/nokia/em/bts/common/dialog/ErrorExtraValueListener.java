/*
 * Action listener that marks an extra button as the result of an error option pane by storing the
 * button as the pane's value when it fires.
 */
package com.nokia.em.bts.common.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JOptionPane;

final class ErrorExtraValueListener implements ActionListener {
    final JOptionPane errorOptionPane;
    final JButton extraButton;

    ErrorExtraValueListener(JOptionPane errorOptionPane, JButton extraButton) {
        this.errorOptionPane = errorOptionPane;
        this.extraButton = extraButton;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        errorOptionPane.setValue(extraButton);
    }
}
