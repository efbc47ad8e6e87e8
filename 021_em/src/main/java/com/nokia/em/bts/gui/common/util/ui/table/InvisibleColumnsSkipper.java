package com.nokia.em.bts.gui.common.util.ui.table;

import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

/**
 * <code>InvisibleColumnsSkipper</code> is used to move the selection away from an invisible column
 * (column which has width 0).
 * 
 */
public class InvisibleColumnsSkipper implements ListSelectionListener {

    private JTable myTable;

    private Logger myLogger = Logger.getLogger(InvisibleColumnsSkipper.class);

    /**
     * Constructor used to create the InvisibleColumnsSkipper.
     * 
     * @param table The table the listener is used with.
     */
    public InvisibleColumnsSkipper(JTable table) {
        myTable = table;
    }

    /**
     * Changes the current table selection to visible column.
     * 
     * @param event A selection event.
     * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
     */
    public void valueChanged(ListSelectionEvent event) {

        // Either index may be -1 when nothing is selected; only the column is checked below.
        int newColumn = myTable.getSelectedColumn();
        int newRow = myTable.getSelectedRow();

        if (newColumn == -1) return;

        if (myTable.getColumnModel().getColumn(newColumn).getWidth() == 0) {
            // Direction is the step from the other end of the changed range to the new column, so
            // the skip continues the way the selection moved.
            int direction = newColumn - (newColumn == event.getFirstIndex() ? event
                    .getLastIndex() : event.getFirstIndex());

            // No movement is detected, so the skip defaults to forward.
            if (direction == 0) {
                direction = 1;
            }
            // A jump of more than one column is treated as wrapping around the table edge, so the
            // direction is reversed. For example, going from column 0 to column 5 gives 5, which
            // becomes -1.
            if (direction < -1) {
                direction = 1;
            } else if (direction > 1) {
                direction = -1;
            }

            int targetColumn = newColumn + direction;
            int targetRow = newRow;

            // Moving past the last column wraps to column 0 of the next row, and past the last row
            // to row 0.
            if (targetColumn == myTable.getColumnCount()) {

                targetColumn = 0;
                targetRow = targetRow + direction;
                if (targetRow == myTable.getRowCount()) {
                    targetRow = 0;
                }
            } else if (targetColumn == -1) {
                targetColumn = myTable.getColumnCount() - 1;
                targetRow = targetRow + direction;
                if (targetRow == -1) {
                    targetRow = myTable.getRowCount() - 1;
                }
            }

            myLogger.debug("Column width is 0, change selection from (" + newRow + "," + newColumn
                    + ") to (" + targetRow + "," + targetColumn + ").");

            // This re-enters valueChanged; if the target is also width 0 it is skipped again in
            // the same direction.
            myTable.changeSelection(targetRow, targetColumn, false, false);
        }
    }
}
