/*
 * When a FileSelectionCombo or PTextField cell editor loses focus and GpsViewPanel.controlFlag is
 * clear, maps the editor's location to a row and column of the panel's edit table. If the table
 * model reports that cell invalid, it asks the panel to validate it.
 */
package com.nokia.em.bts.common.gps.view;

import com.nokia.em.poseidon.gui.common.edittable.EditTable;
import com.nokia.em.poseidon.gui.common.edittable.editors.FileSelectionCombo;
import com.nokia.widgets.table.RowFilterTable;
import com.nokia.widgets.text.PTextField;

import java.awt.Point;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

public class CellFocusListener extends FocusAdapter
{
    private GpsViewPanel table;
    private EditTable editTable;

    public CellFocusListener(GpsViewPanel table1)
    {
        table = table1;
        editTable = table.getEditTable();
    }

    @Override
    public void focusLost(FocusEvent focusevent)
    {
        Point location;
        // The static flag is read once, so every branch below sees the same value.
        boolean controlFlag = GpsViewPanel.controlFlag;

        if((focusevent.getSource() instanceof FileSelectionCombo)) {
            location = ((FileSelectionCombo)focusevent.getSource()).getLocation();
            if(controlFlag)return;
        } else {
            // Focus loss from any other component is ignored.
            if(!(focusevent.getSource() instanceof PTextField)) return;
            location = ((PTextField)focusevent.getSource()).getLocation();
            if(controlFlag)return;
        }
        int row = editTable.rowAtPoint(location);
        int col = editTable.columnAtPoint(location);
        if(!((RowFilterTable)editTable.getModel()).isCellValid(row, col))
        table.validateCell(row, col);
    }
}
