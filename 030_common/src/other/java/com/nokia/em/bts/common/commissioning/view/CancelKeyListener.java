/*
 * Key listener that the dialog attaches to its table, OK button and help button: Escape clicks the
 * given Cancel button and Delete removes the selected rows.
 */
package com.nokia.em.bts.common.commissioning.view;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;

/**
 * Cancel and delete key listening.
 *
 */
class CancelKeyListener extends KeyAdapter {

    final PassiveUnitsDialog dialog;

    final JButton cancelButton;

    CancelKeyListener(PassiveUnitsDialog dialog, JButton cancelButton) {
        this.dialog = dialog;
        this.cancelButton = cancelButton;
    }

    @Override
    public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            cancelButton.doClick();
        }
        if (e.getKeyCode() == KeyEvent.VK_DELETE) {
            dialog.deleteSelectedRows();
            // Consumed so that later listeners and key bindings skip the Delete key once the rows
            // are gone.
            e.consume();
        }
    }
}
