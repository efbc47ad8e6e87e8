package com.nokia.em.bts.common.setrnd.view.table.action;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.setrnd.view.table.ActionButton;
import com.nokia.em.bts.common.setrnd.view.table.SetRndTable;
import com.nokia.em.bts.common.setrnd.view.table.TableController;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class is responsible for the 'row delete' action.
 * 
 */
public class TableRowClickListener implements ActionListener
{

    public static int clickCount = 0;

    private TableController table;

    /**
     * Constructor.
     * 
     * @param table
     *            -table for the actions
     */
    public TableRowClickListener(TableController table)
    {
        this.table = table;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void actionPerformed(ActionEvent event)
    {
        int count = clickCount;

        ActionButton button = (ActionButton) event.getSource();
        Point point = button.getLocation();

        SetRndTable currentTable = table.getTable();
        // find out in which row button has been pushed
        int row = currentTable.rowAtPoint(point);
        table.removeRow(row);

        // count the click while the shared update counter is set
        if (ScfUpdateState.updateCount != 0)
        {
            count++;
            clickCount = count;
        }
    }

}
