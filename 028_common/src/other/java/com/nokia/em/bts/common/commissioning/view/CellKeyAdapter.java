/*
 * Key handler for the table's cell editor. Backspace in an empty editor, when the table holds a
 * valid cell, is consumed and ends the edit, and the selection is re-synced. Enter or Tab calls
 * setVisible(false) on the view's model.
 */
package com.nokia.em.bts.common.commissioning.view;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.event.ChangeEvent;

class CellKeyAdapter extends KeyAdapter {

    final CellTableView owner;

    CellKeyAdapter(CellTableView owner) {
        this.owner = owner;
    }

    @Override
    public void keyPressed(KeyEvent e) {
        // KeyEvent.VK_BACK_SPACE has the same value as the '\b' character, so comparing it with
        // getKeyChar matches a typed Backspace.
        if (e.getKeyChar() == KeyEvent.VK_BACK_SPACE
                && "".equals(owner.cellEditor.getText())
                && owner.hasValidCells()) {
            e.consume();
            owner.table.editingStopped(new ChangeEvent(
                    owner.cellEditor));
            owner.refreshSelection();
        }
        if (e.getKeyChar() == KeyEvent.VK_ENTER || e.getKeyChar() == KeyEvent.VK_TAB) {
            owner.model4.setVisible(false);
        }
    }
}
