/*
 * Table used by the dialog; on a Ctrl+Tab key press it moves keyboard focus to the previous
 * component instead of letting the table handle the key, and every other key event goes on to the
 * table as usual.
 */
package com.nokia.em.bts.common.commissioning.view;

import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;

import com.nokia.widgets.table.SimTable;

@SuppressWarnings("serial")
class UnitsTable extends SimTable {

    final PassiveUnitsDialog dialog;

    UnitsTable(PassiveUnitsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    protected void processKeyEvent(KeyEvent e) {
        if (e.getKeyChar() == KeyEvent.VK_TAB && e.getID() == KeyEvent.KEY_PRESSED) {
            KeyboardFocusManager manager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
            if (e.isControlDown()) {
                // The event is consumed so that the table's own Tab handling does not also run.
                manager.focusPreviousComponent();
                e.consume();
                return;
            } else if (e.isControlDown() && e.isShiftDown()) {
                manager.focusNextComponent();
                e.consume();
                return;
            }
        }
        super.processKeyEvent(e);
    }
}
