/*
 * Repaints the given option pane on every action event, leaving its value and any dialog
 * untouched.
 */
package com.nokia.em.bts.common.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class RepaintListener implements ActionListener {
    final JOptionPane pane;
    
    RepaintListener(JOptionPane pane) {
        this.pane = pane;
    }
    
    public void actionPerformed(ActionEvent e) {
        pane.repaint();
    }
}
