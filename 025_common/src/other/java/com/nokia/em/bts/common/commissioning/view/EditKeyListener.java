/*
 * Listens for keys on the table's shared editor. Backspace in an empty editor, when removable rows
 * exist, consumes the key, stops editing and removes the selected row. Enter or Tab disable the
 * model until hasText enables it again.
 */
package com.nokia.em.bts.common.commissioning.view;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.event.ChangeEvent;

class EditKeyListener extends KeyAdapter {

    final CommissioningView view;

    EditKeyListener(CommissioningView view) {
        this.view = view;
    }

    @Override
    public void keyPressed(KeyEvent ev) {
        if (ev.getKeyChar() == '\b') {
            if ("".equals(view.inputField.getText())
                    && view.hasValidRows()) {
                ev.consume();
                view.table.editingStopped(new ChangeEvent(view.inputField));
                view.commitSelection();
            }
        }
        if (ev.getKeyChar() == '\n' || ev.getKeyChar() == '\t') {
            view.model2.setEnabled2(false);
        }
    }
}
