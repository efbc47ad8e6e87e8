/*
 * Ties an extra button to an error option pane; on each action the pane's value becomes the
 * button, which the caller can then identify by reference.
 */
package com.nokia.em.bts.common.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JOptionPane;

final class ErrorExtraButtonListener2 implements ActionListener {
    final JOptionPane errorOptionPane;
    final JButton extraButton;
    ErrorExtraButtonListener2(JOptionPane eop, JButton eb) {
        this.errorOptionPane = eop;
        this.extraButton = eb;
    }
    @Override
    public void actionPerformed(ActionEvent e) {
        errorOptionPane.setValue(extraButton);
    }
}
