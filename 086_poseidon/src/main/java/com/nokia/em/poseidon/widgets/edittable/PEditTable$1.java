/*
 * Wraps a table action so that, after it runs, the selection moves on to the next editable cell.
 * The scan goes right along the row and wraps to column 0 of the next row, with the last row
 * wrapping to row 0. It gives up on column 0 of that row after a second wrap.
 */
package com.nokia.em.poseidon.widgets.edittable;

import com.nokia.em.poseidon.gui.common.edittable.PEditTable;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

class PEditTable$1 extends AbstractAction
{

    public void actionPerformed(ActionEvent event)
    {
        int installCount = PEditTableUI.installCount;
        // The wrapped action runs first, so the search starts from the cell it selected.
        action.actionPerformed(event);
        int numberOfRows = table.getRowCount();
        int numberOfColumns = table.getColumnCount();
        int rowIdx = table.getSelectedRow();
        int colIdx = table.getSelectedColumn();
        if(installCount == 0)
        {
            // nothing to move from without a selected cell
            if(rowIdx < 0 || colIdx < 0)
                return;
        }
        boolean wrapped = false;
        // A search that starts on column 0 does not advance the row when it wraps, so it covers
        // only the selected row and ends back on the starting cell.
        boolean startedAtFirstColumn = colIdx == 0;
        boolean foundEditableCell = table.isCellEditable(rowIdx, colIdx);
        while(true)
        {
            if(!foundEditableCell)
            {
                colIdx++;
                if(installCount == 0)
                {
                    if(colIdx == numberOfColumns)
                    {
                        // a second wrap ends the search on the first column
                        if(wrapped)
                        {
                            colIdx = 0;
                            table.changeSelection(rowIdx, colIdx, false, false);
                            return;
                        }
                        // Example with 3 rows and 3 columns, starting at (2,1) with nothing
                        // editable: (2,2) is checked, and the wrap moves to row 3, which becomes
                        // row 0. Then (0,0), (0,1) and (0,2) are checked, and the second wrap
                        // selects (0,0).
                        colIdx = 0;
                        if(!startedAtFirstColumn)
                            rowIdx++;
                        wrapped = true;
                    }
                    if(rowIdx == numberOfRows)
                        rowIdx = 0;
                    // stop once the search is back at the selected cell
                    if(rowIdx != table.getSelectedRow() || colIdx != table.getSelectedColumn())
                    {
                        foundEditableCell = table.isCellEditable(rowIdx, colIdx);
                        continue;
                    }
                }
                else
                {
                    // With a non-zero install count, the scan only moves right along the selected
                    // row, without wrapping.
                    if(colIdx != numberOfColumns)
                    {
                        foundEditableCell = table.isCellEditable(rowIdx, colIdx);
                        continue;
                    }
                    foundEditableCell = colIdx != 0;
                    continue;
                }
            }

            table.changeSelection(rowIdx, colIdx, false, false);
            return;
        }
    }

    final Action action;
    final PEditTable table;

    PEditTable$1(PEditTable table, Action action)
    {
        super();
        this.table = table;
        this.action = action;
    }
}
