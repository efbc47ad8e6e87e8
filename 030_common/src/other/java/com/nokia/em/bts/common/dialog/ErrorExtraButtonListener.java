/*
 * Lets an extra button on an error option pane give a result: firing the button sets the pane's
 * value to that same button object.
 */
package com.nokia.em.bts.common.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JOptionPane;

final class ErrorExtraButtonListener implements ActionListener {
    final JOptionPane errorOptionPane;
    final JButton extraButton;
    
    ErrorExtraButtonListener(JOptionPane eop, JButton eb) {
        this.errorOptionPane = eop;
        this.extraButton = eb;
    }
    @Override
    public void actionPerformed(ActionEvent e) {
        errorOptionPane.setValue(extraButton);
    }
}
