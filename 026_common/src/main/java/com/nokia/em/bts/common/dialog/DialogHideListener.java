/*
 * Action listener that hides the given dialog when fired; the dialog is made invisible but not
 * disposed, so it can be shown again.
 */
package com.nokia.em.bts.common.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

final class DialogHideListener implements ActionListener {
    final JDialog dialog;

    DialogHideListener(JDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.setVisible(false);
    }
}
