/*
 * Handles mouse presses on the handler's table. It ignores points outside the table and presses on
 * a disabled table, then maps the point to a row and column. It then branches on whether the press
 * hit column 3 of the last row, another non-first column of the last row, or column 3 elsewhere.
 * Each branch checks handler.isInserting and handler.hasPendingChanges through small helpers
 * before calling one handler method.
 */
package com.nokia.em.bts.common.srvc.view.keyfileconfiguration.listener;

import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.handler.KeyFileConfigurationHandler;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class TableMouseListener extends MouseAdapter {
    
    public TableMouseListener(KeyFileConfigurationHandler handler) {
        this.handler = handler;
    }

    private KeyFileConfigurationHandler handler;

    @Override
    public void mousePressed(MouseEvent me) {

        int flag = VisibilityListener.sharedFlag;

        if (!isInsideTable(me.getPoint()))
            return;

        // Ignore clicks on a disabled table
        if (!handler.getTable().isEnabled())
            return;

        int row = handler.getTable().rowAtPoint(me.getPoint());
        int column = handler.getTable().columnAtPoint(me.getPoint());
        // JTable returns -1 for a point outside any row or column, so such presses do nothing.
        if (row > -1 && column > -1) {
            // Check whether the flag cell of the last row is clicked.
            if (isFlagCellOnLastRow(row, column)) {
                if (isBusy()) {
                    deleteRow(row);
                    if (flag == 0) return;
                }
                if (canAddRow()) return;
            } else {
                // A click on the last row outside the first column
                if (isLastRow(row) && !isFirstColumn(column)) {
                    handleSelectionClick(row);
                    if (flag == 0) return;
                }

                if (isFlagColumn(column)) {
                    handleDetailClick(row);
                }
            }
        }
    }

    /**
     * Calls handler.removeRowAt only when hasPendingChanges is true and isInserting is false.
     */
    private void handleSelectionClick(int row) {
        // check precondition
        if (!canAddRow() || isBusy()) {
            return;
        }

        insertRowAt(row);
    }

    private void handleDetailClick(int row) {
        invokeRowAction(row);
    }

    private int rowCount() {
        return handler.getTable().getRowCount();
    }

    private boolean isInsideTable(Point p) {
        return handler.getTable().contains(p);
    }

    private void invokeRowAction(int row) {
        handler.removeRowFromModel(row);
    }

    private void deleteRow(int row) {
        handler.cancelInsertAt(row);
    }

    private void insertRowAt(int row) {
        handler.removeRowAt(row);
    }

    private boolean isBusy() {
        return handler.isInserting();
    }

    private boolean canAddRow() {
        return handler.hasPendingChanges();
    }

    private boolean isFlagColumn(int column) {
        // Column 3 is the index of KeyFileTableModel.colRem.
        return (column == 3);
    }

    private boolean isFirstColumn(int column) {
        return (column == 0);
    }

    /**
     * The last row is the placeholder that the table model appends.
     */
    private boolean isLastRow(int row) {
        return (row == rowCount() - 1);
    }

    private boolean isFlagCellOnLastRow(int row, int column) {
        return ( isLastRow(row) && isFlagColumn(column) );
    }
}
