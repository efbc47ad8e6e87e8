package com.nokia.em.bts.common.antenna.ret;

import java.awt.KeyEventDispatcher;
import java.awt.event.KeyEvent;

import javax.swing.SwingUtilities;

/**
 * Key dispatcher of the RET view's table while a cell is edited: Escape cancels the edit, Tab
 * stops it and then passes the Tab on to the table, so the selection moves on. Keys typed in
 * another window (e.g. an open dialog) are left alone.
 */
class RetKeyEventDispatcher implements KeyEventDispatcher {

    private final RetView.MyTable myTable;

    RetKeyEventDispatcher(final RetView.MyTable table) {
        myTable = table;
    }

    @Override
    public synchronized boolean dispatchKeyEvent(final KeyEvent keyEvent) {
        // Only key presses while a cell is edited are handled. Returning false leaves all other
        // events, and keys of other windows, to normal dispatch.
        if (!myTable.isEditing() || keyEvent.getID() != KeyEvent.KEY_PRESSED || !isInTableWindow(keyEvent)) {
            return false;
        }
        if (keyEvent.getKeyCode() == KeyEvent.VK_ESCAPE) {
            // The editor exists here because isEditing was checked above.
            myTable.getCellEditor().cancelCellEditing();
            return true;
        }
        if (keyEvent.getKeyCode() == KeyEvent.VK_TAB) {
            myTable.getCellEditor().stopCellEditing();
            // The original event is consumed. The same event is replayed to the table later, after
            // the editor has stopped.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    myTable.processKeyEvent(keyEvent);
                }
            });
            return true;
        }
        return false;
    }

    private boolean isInTableWindow(final KeyEvent keyEvent) {
        // Events without a source component are never handled.
        return keyEvent.getComponent() != null
                && SwingUtilities.getWindowAncestor(keyEvent.getComponent()) == SwingUtilities.getWindowAncestor(myTable);
    }
}
