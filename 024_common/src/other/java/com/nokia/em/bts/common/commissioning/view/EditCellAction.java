/*
 * Action bound to a typed Backspace in the add button's window input map. It queues an
 * EditCellTask, so editing starts after the key event has finished.
 */
package com.nokia.em.bts.common.commissioning.view;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;

class EditCellAction extends AbstractAction {

    EditCellAction(CommissioningEditorView view) {
        owner = view;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        SwingUtilities.invokeLater(new EditCellTask(this));
    }

    final CommissioningEditorView owner;
}
