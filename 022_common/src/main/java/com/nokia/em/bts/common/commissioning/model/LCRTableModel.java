/*
 * Table model for a single column with an empty header, whose cells hold AbstractCellModel values.
 * A cell counts as missing when its LCR id equals "-1", while every cell is reported as valid,
 * mandatory and editable.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.hwmodel.AbstractCellModel;
import com.nokia.em.bts.common.util.ui.TableValueMediator;
import com.nokia.em.bts.common.util.ui.ValidatableTableModel;

import java.util.ArrayList;
import java.util.List;

public class LCRTableModel extends ValidatableTableModel {

    /**
     * constructor of LCRTableModel
     * 
     * @param table table
     */
    public LCRTableModel(TableValueMediator table) {
        super(table);
        
    }

    @Override
    public boolean isMissing(int row, int col) {

        // The value is cast directly, so each cell of this table must hold an AbstractCellModel.
        AbstractCellModel cell = (AbstractCellModel) getValueAt(row, col);
        // The id is compared as text with "-1", so only that exact string marks the cell as
        // missing.
        if (cell.getLcrId().equals(String.valueOf(-1))) {
            return true;
        }
        return false;
    }
    
    @Override
    public boolean isValid(int row, int col) {
        return true;
    }
    
    @Override
    public boolean isMandatory(int row, int col) {
        return true;
    }

    @Override
    public List createColumns() {
        List columnNamesForLCR = new ArrayList();
        columnNamesForLCR.add("");
        return columnNamesForLCR;
    }

    @Override
    public boolean isCellEditable(int row, int col) {
        return true;
    }

}
