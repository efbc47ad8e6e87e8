/*
 * Key listener on the table's cell editor field. Backspace in an empty field removes the selected
 * row through commitRowSelection, but only when the table holds real rows. Enter or Tab calls
 * setVisible(false) on the LCR model.
 */
package com.nokia.em.bts.common.commissioning.view;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.event.ChangeEvent;

class BackspaceKeyListener extends KeyAdapter {

    BackspaceKeyListener(CommissioningEditorView view) {
        owner = view;
    }

    @Override
    public void keyPressed(KeyEvent e) {
        if (e.getKeyChar() == KeyEvent.VK_BACK_SPACE
                && "".equals(owner.editorField.getText()) && owner.hasRows()) {
            // Consumed so that the empty field does not also handle this Backspace.
            e.consume();
            owner.table.editingStopped(new ChangeEvent(owner.editorField));
            owner.commitRowSelection();
        }
        if (e.getKeyChar() == KeyEvent.VK_ENTER || e.getKeyChar() == KeyEvent.VK_TAB) {
            owner.lcrModel.setVisible(false);
        }
    }

    private final CommissioningEditorView owner;
}
