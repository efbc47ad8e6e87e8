/*
 * Keeps the simulation table to one selected row and tells the SimulationView which row that is.
 */
package com.nokia.em.bts.common.rf.view.simulation.listenerimpl;

import com.nokia.em.bts.common.rf.view.simulation.SimulationView;
import com.nokia.widgets.table.BaseTable;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class TableSelectionListener implements ListSelectionListener {
    private BaseTable                   table;
    private SimulationView              simulation;
    
    public TableSelectionListener(BaseTable table, SimulationView simulation) {
        this.table = table;
        this.simulation = simulation;
    }
    
    @Override
    public void valueChanged(ListSelectionEvent e) {
        if (e.getSource() instanceof ListSelectionModel) {
            // The lowest selected index wins: selecting rows 2 to 5 collapses the selection to row
            // 2, and -1 means nothing is selected.
            final int row = ((ListSelectionModel)e.getSource()).getMinSelectionIndex();
            this.table.getSelectionModel().setSelectionInterval(row, row);
            // An empty selection, -1, is never passed on to the view.
            if (row >= 0) {
                this.simulation.selectRow(row);
            }
        }
    }
}
