/*
 * Table subclass that turns Tab into focus traversal. On a key press whose character is 9 (Tab),
 * Shift moves focus to the previous component and otherwise to the next, and the event is consumed
 * so the table's own cell-to-cell Tab handling does not run. Tab events of other types and all
 * other keys go through normal table handling.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.jalsalor.widgets.table.PTable;

import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;

class KeyTraversalTable extends PTable {

    KeyTraversalTable(CommissioningEditorView view) {
        owner = view;
    }

    @Override
    protected void processKeyEvent(KeyEvent e) {
        if (e.getKeyChar() == 9) {
            if (e.getID() == KeyEvent.KEY_PRESSED) {
                // The global focus manager moves focus relative to the table, following the view's
                // traversal policy.
                KeyboardFocusManager keyboardFocusManager = KeyboardFocusManager.getCurrentKeyboardFocusManager();

                if (e.isShiftDown()) {
                    keyboardFocusManager.focusPreviousComponent();
                    e.consume();
                    return;
                } else if (!e.isShiftDown()) {
                    keyboardFocusManager.focusNextComponent();
                    e.consume();
                    return;
                }
            }
            super.processKeyEvent(e);
            if (BalloonValidationView.flowCounter == 0) {
                return;
            }
        }
        super.processKeyEvent(e);
    }
    private final CommissioningEditorView owner;
}
