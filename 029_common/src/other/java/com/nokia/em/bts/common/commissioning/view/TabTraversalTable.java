/*
 * Cell table that turns Tab into focus traversal: on a Tab press, Shift moves focus to the
 * previous component and plain Tab to the next, consuming the event; other keys and other Tab
 * events go to normal table handling.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.widgets.table.FocusTable;

import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;

class TabTraversalTable extends FocusTable {
    final LcrParametersView view;

    TabTraversalTable(LcrParametersView view) {
        this.view = view;
    }

    @Override
    protected void processKeyEvent(KeyEvent e) {
        if (e.getKeyChar() == '\t') {
            // 401 is KeyEvent.KEY_PRESSED.
            if (e.getID() == 401) {
                KeyboardFocusManager keyboardfocusmanager = KeyboardFocusManager
                        .getCurrentKeyboardFocusManager();
                if (e.isShiftDown()) {
                    keyboardfocusmanager.focusPreviousComponent();
                    e.consume();
                    return;
                }
                if ( !e.isShiftDown()) {
                    keyboardfocusmanager.focusNextComponent();
                    e.consume();
                    return;
                }
            }
            super.processKeyEvent(e);
            if ( !CommissioningBalloonPanel.breakEarly) {
            return;
        }
        }
        super.processKeyEvent(e);
    }
}
