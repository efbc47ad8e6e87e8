package com.nokia.em.bts.common.setrnd.view.table.action;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.setrnd.view.table.SetRndTable;
import com.nokia.em.bts.common.setrnd.view.table.TableController;
import com.nokia.widgets.text.PTextField;

import java.awt.Point;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * This class is responsible to determine which cell has lost focus and to call
 * the appropriate validation method.
 * 
 */
public class TableCellFocusListener implements FocusListener
{

    private TableController table;

    /**
     * Constructor.
     * 
     * @param table
     *            -the table containing the field causing the focus loss
     */
    public TableCellFocusListener(TableController table)
    {
        this.table = table;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void focusGained(FocusEvent focusevent)
    {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void focusLost(FocusEvent focusevent)
    {

        int count = TableRowClickListener.clickCount;
        PTextField source = (PTextField) focusevent.getSource();
        Point point = source.getLocation();
        SetRndTable currentTable = table.getTable();
        int row = currentTable.rowAtPoint(point);
        int col = currentTable.columnAtPoint(point);

        if (col == 1)
        {
            table.validateColumnOne(row);

            // the shared update counter only advances once rows have been clicked
            if (count == 0)
            {
                return;
            }
            ScfUpdateState.updateCount++;
        }

        if (col == 2)
        {
            table.validateColumnTwo(row);
        }
    }
}
