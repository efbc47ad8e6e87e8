package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.hwmodel.CellModel;
import com.nokia.em.bts.common.util.ui.TableValueMediator;
import com.nokia.em.bts.common.util.ui.ValidatableTableModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Responsible for filling data for LCR column in Local Cell Settings table
 */
public class LCRTableModel extends ValidatableTableModel
{
    public LCRTableModel(TableValueMediator aValueMediator)
    {
        super(aValueMediator);
    }

    @Override
    public boolean isMissing(int aRow, final int aColumn)
    {
        // The cell value in this column is read as a CellModel, so the table must only hold
        // CellModel objects in it; anything else fails the cast.
        CellModel cellModel = (CellModel)getValueAt(aRow, aColumn);
        // An LCR id of -1 means the local cell resource is not set
        if (cellModel.getLcrId().equals(String.valueOf(-1)))
        {
            return true;
        }

        return false;
    }

    @Override
    public boolean isValid(final int aRow, final int aColumn)
    {
        // Now every Local Cell Resource value is valid
        return true;
    }

    @Override
    public boolean isMandatory(final int aRow, final int aColumn)
    {
        // Local Cell Resource is always mandatory
        return true;
    }

    @Override
    public List createColumns()
    {
        List columnNamesForLCR = new ArrayList();
        // The single column has an empty header.
        columnNamesForLCR.add("");
        return columnNamesForLCR;
    }

    @Override
    public boolean isCellEditable(int aRow, int aColumn)
    {
        // Every LCR cell stays editable whatever its missing or valid state.
        return true;
    }
}
