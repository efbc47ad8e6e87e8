/*
 * Sets the results table's mouse cursor as the pointer moves: a text cursor over column 4 of a
 * selected row and a hand cursor over other cells. Each move is resolved to a row and column of
 * the panel's resultsTable. The result also depends on the shared ValidationPanel.branchFlag.
 */
package com.nokia.em.poseidon.gui.raml;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

/**
 * Shows a text cursor over the details cell of the selected row and a hand
 * cursor over the other cells.
 */
class CursorListener implements MouseMotionListener {

    /**
     * Both cursors are fetched once in the constructor and reused on every mouse move.
     */
    private final Cursor textCursor;
    private final Cursor handCursor;

    /** the enclosing validation panel */
    final ValidationPanel panel;

    CursorListener(ValidationPanel _panel) {
        panel = _panel;
        textCursor = Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR);
        handCursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
    }

    @Override
    public void mouseDragged(MouseEvent event) {
    }

    @Override
    public void mouseMoved(MouseEvent event) {
        int row = panel.resultsTable.rowAtPoint(event.getPoint());
        int col = panel.resultsTable.columnAtPoint(event.getPoint());

        // rowAtPoint and columnAtPoint return -1 outside every row or column; the cursor then
        // keeps whatever was last set.
        if (row == -1 || col == -1) {
            return;
        }
        boolean detailsColumn = false;
        // Column 4 is the details column, which ValidationPanel gives its own renderer and editor.
        if (col == 4) {
            detailsColumn = true;
        }
        boolean selectedDetails = (detailsColumn) && (panel.resultsTable.isRowSelected(row));
        if (selectedDetails) {
            panel.resultsTable.setCursor(textCursor);
            if (ValidationPanel.branchFlag == 0) {
                return;
            }
        }

        panel.resultsTable.setCursor(handCursor);
    }
}
