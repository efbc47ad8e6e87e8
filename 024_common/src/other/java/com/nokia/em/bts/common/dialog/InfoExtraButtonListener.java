/*
 * Makes a click on the extra button set the option pane's value to that JButton object itself, not
 * to an option index, so the pane's value shows that button was pressed.
 */
package com.nokia.em.bts.common.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JOptionPane;

final class InfoExtraButtonListener implements ActionListener {
    final JOptionPane infoOptionPane;
    final JButton extraButton;
    
    InfoExtraButtonListener(JOptionPane infoOptionPane, JButton extraButton) {
        this.infoOptionPane = infoOptionPane;
        this.extraButton = extraButton;
    }
    
    public void actionPerformed(ActionEvent e) {
        infoOptionPane.setValue(extraButton);
    }
}
