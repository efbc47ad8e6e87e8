/*
 * Hides the given dialog on any action event; it only calls setVisible(false) and sets no value
 * anywhere.
 */
package com.nokia.em.bts.common.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

final class HideDialogListener implements ActionListener {
    final JDialog dialog;
    
    HideDialogListener(JDialog dialog){
        this.dialog = dialog;
    }
    
    public void actionPerformed(ActionEvent e) {dialog.setVisible(false);}
    
}
