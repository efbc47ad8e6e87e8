/*
 * When the combo fires an action, the selected index becomes the option pane's value, boxed as an
 * Integer and -1 when nothing is selected. The dialog is hidden afterwards, so code reading the
 * value once the dialog returns already sees it.
 */
package com.nokia.em.bts.common.dialog;

import com.jalsalor.widgets.ExtendedComboBox;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

final class ComboSelectDismissListener implements ActionListener {
    final JOptionPane pane;
    final ExtendedComboBox combo;
    final JDialog dialog;

    ComboSelectDismissListener(JOptionPane pane, ExtendedComboBox combo, JDialog dialog) {
        this.pane = pane;
        this.combo = combo;
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        pane.setValue(combo.getSelectedIndex());
        dialog.setVisible(false);
    }
}
