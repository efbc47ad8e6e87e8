package com.nokia.em.bts.common.srvc.view.keyfileconfiguration.listener;

import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.handler.KeyFileConfigHandler;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Handles adding and removing new row in latest row
 * 
 */
public class TableMouseListener extends MouseAdapter {

    /**
     * main handler object
     */
    private KeyFileConfigHandler handler;

    public TableMouseListener(KeyFileConfigHandler handler) {
        this.handler = handler;
    }

    /**
     * Handles mouse click on table adds and deletes rows
     * 
     * @param e
     *            - the mouse event
     */
    public void mousePressed(MouseEvent e) {
        boolean z = VisibilityListener.toggled;
        if (!isInTable(e.getPoint()) || !handler.getTable().isEnabled())
            return;

        int row = handler.getTable().rowAtPoint(e.getPoint());
        int col = handler.getTable().columnAtPoint(e.getPoint());
        
        // found a row
        if (row > -1 && col > -1) {
            if (isActionCell(row, col)) {
                if (hasSelection()) {
                    removeRowAt(row);
                    if (!z) return;
                }
                if (canAddRow()) {
                    return;
                }
            } else {
                if (isLastRow(row) && !isFirstColumn(col)) {
                    handleRowAction(row);
                    if (!z) return;
                }
                if (isCheckColumn(col)) {
                    handleColumnAction(row);
                }
            }
        }
    }

    /**
     * Handles adding row if we are in last row and row is valid
     * 
     * @param row
     */
    private void handleRowAction(int row) {

        if (canAddRow() && !hasSelection()) {
            addRowAt(row);
        }
    }

    /**
     * Handles clicking inside checkbox column
     * 
     * @param row
     */
    private void handleColumnAction(int row) {
        invokeColumnAction(row);
    }

    /**
     * Get table row count
     * 
     * @return current table row count
     */
    private int getRowCount2() {
        return handler.getTable().getRowCount();
    }

    /**
     * Is mouse in table area
     * 
     * @param p
     *            point
     * @return is point in table area
     */
    private boolean isInTable(Point p) {
        return handler.getTable().contains(p);
    }

    /**
     * Handles clicking inside checkbox column
     * 
     * @param row
     */
    private void invokeColumnAction(int row) {
        handler.removeRow(row);
    }

    /**
     * Removes row at index
     * 
     * @param row
     */
    private void removeRowAt(int row) {
        handler.onRowInserted(row);
    }

    /**
     * Adds row at index
     * 
     * @param row
     */
    private void addRowAt(int row) {
        handler.onRowAdded(row);
    }

    /**
     * Calls host if deleting row is possible
     * 
     * @return true if removing row is possible
     */
    private boolean hasSelection() {
        return handler.hasSelection();
    }

    /**
     * Call host if adding row is possible
     * 
     * @return true, if adding if possible
     */
    private boolean canAddRow() {
        return handler.isEmptyModel();
    }

    private boolean isActionCell(int row, int col) {
        return isLastRow(row) && isCheckColumn(col);
    }

    /**
     * Checks the column used for delete/add
     * 
     * @param col
     *            column
     * @return true if column is the delete/add column
     */
    private boolean isCheckColumn(int col) {
        return col == 3;
    }

    private boolean isFirstColumn(int col) {
        return col == 0;
    }

    private boolean isLastRow(int row) {
        return row == getRowCount2() - 1;
    }
}
