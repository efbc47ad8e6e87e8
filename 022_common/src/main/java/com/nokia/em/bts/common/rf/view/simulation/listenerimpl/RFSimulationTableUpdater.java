package com.nokia.em.bts.common.rf.view.simulation.listenerimpl;

import com.nokia.em.bts.common.rf.service.dataobject.RFAntenna;
import com.nokia.em.bts.common.rf.view.simulation.RFSimulationTabView;
import com.nokia.em.bts.common.rf.view.simulation.table.RFSimulationRXTableModel;
import com.nokia.em.bts.common.rf.view.simulation.table.RFSimulationTXTableModel;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * RFSimulationTableUpdater is an item listener implementation
 * for changing views for RFSimulationTabView
 * 
 * 
 */
public class RFSimulationTableUpdater implements ItemListener
{
    private RFSimulationTXTableModel myTXTableModel;

    private RFSimulationRXTableModel myRXTableModel;

    private RFSimulationTabView myTabView;

    /**
     * Constructor
     * 
     * @param txTableModel
     * @param rxTableModel
     * @param tabView
     */
    public RFSimulationTableUpdater(RFSimulationTXTableModel txTableModel, RFSimulationRXTableModel rxTableModel,
            RFSimulationTabView tabView)
    {
        myTXTableModel = txTableModel;
        myRXTableModel = rxTableModel;
        myTabView = tabView;
    }

    /**
     * The data of TX and RX table depends on the selected antenna. Depending
     * on which antenna is selected this function will change the data of TX
     * and RX tables, update the EARFCN range and close the error balloon.
     */
    @Override
    public void itemStateChanged(ItemEvent e)
    {
        // Deselect events are ignored; only the newly selected item drives the update.
        if (ItemEvent.SELECTED == e.getStateChange())
        {
            if (e.getItem() instanceof RFAntenna)
            {
                RFAntenna antenna = (RFAntenna) e.getItem();
                myTXTableModel.setSelectedAntenna(antenna);
                myRXTableModel.updateTableValues();
                // Range is refreshed for row 1, not for the current selection.
                myTabView.updateEARFCNRange(1);
            }
            else if (e.getItem() instanceof String)
            {
                myTXTableModel.setSelectedAntenna(null);
                myRXTableModel.updateTableValues();
                myTabView.clearEARFCNRange();
            }
            myTabView.closeErrorBalloon();
        }
    }
}
