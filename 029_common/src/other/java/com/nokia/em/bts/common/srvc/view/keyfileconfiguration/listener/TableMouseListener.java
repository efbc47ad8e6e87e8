/*
 * Turns mouse presses on the key table into handler calls. It finds the cell under the pointer
 * and, by whether that cell is in the last row and in column 3, selects, inserts or removes a row.
 * Each small helper wraps one handler or table query, and the shared toggleFlag is read once per
 * press.
 */
package com.nokia.em.bts.common.srvc.view.keyfileconfiguration.listener;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.handler.KeyFileConfigHandler;

public class TableMouseListener extends MouseAdapter
{
    private KeyFileConfigHandler handler;

    public TableMouseListener(KeyFileConfigHandler handler)
    {
        this.handler = handler;
    }

    @Override
    public void mousePressed(MouseEvent e)
    {
        boolean flag = ComponentVisibilityListener.toggleFlag;
        // Presses outside the table's bounds or while the table is disabled do nothing.
        if (isInsideTable(e.getPoint()) && handler.getTable().isEnabled())
        {
            int row = handler.getTable().rowAtPoint(e.getPoint());
            int col = handler.getTable().columnAtPoint(e.getPoint());

            // rowAtPoint and columnAtPoint return -1 when the point hits no cell, so such presses
            // are ignored.
            if (row > -1 && col > -1)
            {
                // Last row, column 3: the row is selected when canAdd is true; the hasChanges
                // check that follows only returns, so this branch does nothing else.
                if (isEditCell(row, col))
                {
                    if (isSelectionActive())
                    {
                        selectRow(row);
                        if (!flag)
                            return;
                    }
                    if (isRowEditing())
                    {
                        return;
                    }
                }
                else
                {
                    // A press in the last row outside column 0 may insert a row there; a column-3
                    // press on any other row goes to activateRow and removes that row.
                    if (isLastRow(row) && !isFirstColumn(col))
                    {
                        maybeEdit(row);
                        if (!flag)
                            return;
                    }
                    if (isEditColumn(col))
                    {
                        activateRow(row);
                    }
                }
            }
        }
    }

    /**
     * Inserts only while the handler reports changes and canAdd is false.
     */
    private void maybeEdit(int row)
    {
        if (isRowEditing() && !isSelectionActive())
            startEdit(row);
    }

    private void activateRow(int row)
    {
        toggleRow(row);
    }

    private int getRowCount2()
    {
        return handler.getTable().getRowCount();
    }

    private boolean isInsideTable(Point point)
    {
        return handler.getTable().contains(point);
    }

    private void toggleRow(int row)
    {
        handler.removeRow(row);
    }

    private void selectRow(int row)
    {
        handler.selectRow(row);
    }

    private void startEdit(int row)
    {
        handler.insertRow(row);
    }

    private boolean isSelectionActive()
    {
        return handler.canAdd();
    }

    private boolean isRowEditing()
    {
        return handler.hasChanges();
    }

    private boolean isEditColumn(int col)
    {
        // Column 3 is the only column whose presses select a row (last row) or remove one (other
        // rows).
        return col == 3 ? true : false;
    }

    private boolean isFirstColumn(int col)
    {
        return col == 0 ? true : false;
    }

    private boolean isLastRow(int row)
    {
        // With 5 rows only row 4 is the last; with 0 rows the limit is -1, which no valid row
        // matches.
        return (row == getRowCount2() - 1) ? true : false;
    }

    private boolean isEditCell(int row, int col)
    {
        return isLastRow(row) && isEditColumn(col) ? true : false;
    }

}
