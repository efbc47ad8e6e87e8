/*
 * Switches the table's mouse cursor as the pointer moves: a text cursor over column 4 of a
 * selected row, and a hand cursor over every other cell.
 */
package com.nokia.em.poseidon.gui.raml;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

class CursorMotionListener implements MouseMotionListener {

    /**
     * Both cursors are looked up once in the constructor and reused on every move event.
     */
    private final Cursor textCursor;
    private final Cursor handCursor;

    final ValidationResultsPanel panel;

    CursorMotionListener(ValidationResultsPanel p) {
        panel = p;
        textCursor = Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR);
        handCursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
    }

    /**
     * Dragging leaves the cursor unchanged.
     */
    public void mouseDragged(MouseEvent e) {

    }

    public void mouseMoved(MouseEvent e) {
        int row = panel.table.rowAtPoint(e.getPoint());
        int column = panel.table.columnAtPoint(e.getPoint());

        // rowAtPoint and columnAtPoint return -1 outside any cell; returning early keeps whichever
        // cursor was set last.
        if (row == -1 || column == -1) {
            return;
        }
        // only keep text cursor on selected line
        if (column == 4 && panel.table.isRowSelected(row)) {
            panel.table.setCursor(textCursor);
        } else {
            panel.table.setCursor(handCursor);
        }
    }

}
