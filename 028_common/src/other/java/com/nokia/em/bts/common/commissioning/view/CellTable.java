/*
 * Table whose Tab key moves keyboard focus out of the table instead of between its cells:
 * Shift+Tab focuses the previous component and Tab the next one.
 */
package com.nokia.em.bts.common.commissioning.view;

import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;

import com.nokia.widgets.table.BaseTable;

/**
 * Table with additional processing of keyboard events.
 */
class CellTable extends BaseTable {

    final CellTableView owner;

    CellTable(CellTableView owner) {
        this.owner = owner;
    }

    @Override
    protected void processKeyEvent(KeyEvent event) {

        if (event.getKeyChar() == '\t') {
            // Focus moves only on KEY_PRESSED. Other tab events and all other keys fall through to
            // the normal table processing below.
            if (event.getID() == KeyEvent.KEY_PRESSED) {
                KeyboardFocusManager kfm = KeyboardFocusManager
                        .getCurrentKeyboardFocusManager();
                if (event.isShiftDown()) {

                    kfm.focusPreviousComponent();
                    // Consuming the event and returning keeps the base table from also treating
                    // Tab as a move to the next cell.
                    event.consume();
                    return;
                } else if (!event.isShiftDown()) {
                    kfm.focusNextComponent();
                    event.consume();
                    return;
                }
            }

        }
        super.processKeyEvent(event);
    }
}
