package com.nokia.em.bts.common.commissioning.view;

import com.nokia.widgets.table.BaseTable;

import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;

/**
 * 
 * Table that moves the focus out of the table on Ctrl+Tab.
 *
 */
class UnitsTable extends BaseTable {
    /**
     * Keep reference to top-level object.
     */
    final PassiveUnitsDialog owner;
    
    /**
     * Constructor for the table
     * @param aCellEditor Parent editor
     */
    UnitsTable(final PassiveUnitsDialog aCellEditor) {
        super();
        owner = aCellEditor;
    }

    /**
     * Pass only appropriate key presses to the table.
     */
    @Override
    protected void processKeyEvent(final KeyEvent event) {
        final char keyChar = event.getKeyChar();
        if (keyChar == '\t') {
            int id = event.getID();
            if (id == java.awt.event.KeyEvent.KEY_PRESSED) {
                KeyboardFocusManager focusManager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
                if (event.isControlDown()) {
                    focusManager.focusPreviousComponent();
                    event.consume();
                    return;
                } else if (event.isControlDown() && event.isShiftDown()) {
                    focusManager.focusNextComponent();
                    event.consume();
                    return;
                }
            }
            super.processKeyEvent(event);
        } else {
            super.processKeyEvent(event);
        }
    }
}
