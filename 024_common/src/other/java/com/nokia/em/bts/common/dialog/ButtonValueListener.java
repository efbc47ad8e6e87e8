/*
 * Makes a click on the button set the option pane's value to that same JButton object, so the
 * pane's value shows which button was pressed.
 */
package com.nokia.em.bts.common.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JOptionPane;

final class ButtonValueListener implements ActionListener {
    final JOptionPane errorOptionPane;
    final JButton button;
    
    ButtonValueListener(JOptionPane errorOptionPane, JButton button) {
        this.errorOptionPane = errorOptionPane;
        this.button = button;
    }
    
    public void actionPerformed(ActionEvent e) {
        errorOptionPane.setValue(button);
    }
}
