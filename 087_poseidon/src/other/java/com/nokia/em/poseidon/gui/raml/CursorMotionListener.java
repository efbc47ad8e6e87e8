/*
 * Changes the results table's mouse cursor as the pointer moves over it. Over column 4 of a
 * selected row, the column that createTable gives the details renderer and editor, it shows the
 * text cursor; over any other cell it shows the hand cursor.
 */
package com.nokia.em.poseidon.gui.raml;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

/**
 * Listener type to alter cursor type within table under various circumstances.
 */
class CursorMotionListener implements MouseMotionListener
{
    private final Cursor selectedCursor;
    private final Cursor defaultCursor;
    final ValidationResultsPanel panel;  // The primary UI element for error reports

    CursorMotionListener(ValidationResultsPanel panel)
    {
        this.panel = panel;
        selectedCursor = Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR);
        defaultCursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
    }

    @Override
    public void mouseDragged(MouseEvent event)
    {
        // we don't care about dragging
    }

    @Override
    public void mouseMoved(MouseEvent event)
    {
        int rowIndex = panel.resultsTable.rowAtPoint(event.getPoint());
        int columnIndex = panel.resultsTable.columnAtPoint(event.getPoint());

        // rowAtPoint and columnAtPoint return -1 for a point outside every row or column, and the
        // cursor is then left as it was.
        if(rowIndex == -1 || columnIndex == -1)
            { return; }


        if(columnIndex == 4 && panel.resultsTable.isRowSelected(rowIndex))
        {
            panel.resultsTable.setCursor(selectedCursor);
            if(!ValidationResultsPanel.debugEnabled) { return; }
        }
        panel.resultsTable.setCursor(defaultCursor);

    }
}
