/*
 * Cancels the active cell edit of the bound edit table when Escape is pressed, acting as a key
 * event dispatcher for it.
 */
package com.nokia.em.bts.trs.gui.qos;

import java.awt.KeyEventDispatcher;
import java.awt.event.KeyEvent;

class QosEditTable$1 implements KeyEventDispatcher {

    final QosEditTable editTable;

    QosEditTable$1( QosEditTable uiTable ) {
        editTable = uiTable;
    }

    @Override
    public boolean dispatchKeyEvent( KeyEvent e ) {

        boolean result = false;

        if ( e.getKeyCode() == KeyEvent.VK_ESCAPE ) {

            // Only the press is handled, so the matching release does nothing; returning true
            // stops further dispatch of this event.
            if ( e.getID() == KeyEvent.KEY_PRESSED && editTable.isEditing() ) {

                // Handle escape key
                editTable.getCellEditor().cancelCellEditing();
                e.consume();
                result = true;
            }
        }
        return result;
    }

}
