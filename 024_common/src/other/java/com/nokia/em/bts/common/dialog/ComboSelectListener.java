package com.nokia.em.bts.common.dialog;

import com.nokia.widgets.PComboBox;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

final class ComboSelectListener implements ActionListener {
    final JOptionPane pane;
    final PComboBox combo;
    final JDialog dialog;
    
    ComboSelectListener(JOptionPane pane, PComboBox combo, JDialog dialog) {
        this.pane = pane;
        this.combo = combo;
        this.dialog = dialog;
    }
    
    public void actionPerformed(ActionEvent e) {
        int index = combo.getSelectedIndex();
        pane.setValue(index);
        dialog.setVisible(false);
    }
}
