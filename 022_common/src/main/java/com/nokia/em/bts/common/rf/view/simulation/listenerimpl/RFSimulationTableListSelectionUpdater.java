/*
 * Copies a selection change from a list selection model onto the table as a single-row selection.
 * When a row is selected, it asks the tab view to refresh the EARFCN range for that row.
 */
package com.nokia.em.bts.common.rf.view.simulation.listenerimpl;

import com.nokia.em.bts.common.rf.view.simulation.RFSimulationTabView;
import com.nokia.widgets.table.PTable;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * RFSimulationTableListSelectionUpdater implements the ListSelectionListener
 * which is used to implements select row method of table
 * 
 */
public class RFSimulationTableListSelectionUpdater implements ListSelectionListener
{
    private PTable myTable;

    private RFSimulationTabView myTabView;

    /**
     * class constructor
     * 
     * @param table
     * @param tabView
     */
    public RFSimulationTableListSelectionUpdater(PTable table, RFSimulationTabView tabView)
    {
        this.myTable = table;
        myTabView = tabView;
    }

    @Override
    public void valueChanged(ListSelectionEvent e)
    {
        if (e.getSource() instanceof ListSelectionModel)
        {
            // Takes the lowest selected index, which is -1 when the selection is empty.
            int selectedRow = ((ListSelectionModel) e.getSource()).getMinSelectionIndex();
            myTable.getSelectionModel().setSelectionInterval(selectedRow, selectedRow);
            // Only a non-negative index refreshes the range, so clearing the selection leaves the
            // shown range unchanged.
            if (selectedRow >= 0)
            {
                myTabView.updateEARFCNRange(selectedRow);
            }
        }
    }
}
