/*
 * When the combo fires an action, stores its selected index as the option pane's value, boxed as
 * an Integer, then hides the dialog.
 */
package com.nokia.em.bts.common.dialog;

import com.jalsalor.widgets.ComboBox;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

final class ComboSelectListener implements ActionListener {
    final JOptionPane pane;
    final ComboBox combo;
    final JDialog dialog;
    
    ComboSelectListener(JOptionPane pane, ComboBox combo, JDialog dialog) {
        this.pane = pane;
        this.combo = combo;
        this.dialog = dialog;
    }
    
    public void actionPerformed(ActionEvent e) {
        int index = combo.getSelectedIndex();
        // An index of -1 is stored unchanged.
        pane.setValue(index);
        dialog.setVisible(false);
    }
}
