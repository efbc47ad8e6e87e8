/*
 * Reacts to a choice in a selector whose entries are either RfScanData results or plain strings.
 * It loads the chosen scan into the table controller or clears it, reloads the table, and then
 * refreshes the view's controls.
 */
package com.nokia.em.bts.common.rf.view.simulation.listenerimpl;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.bts.common.rf.service.dataobject.RfScanData;
import com.nokia.em.bts.common.rf.view.simulation.SimulationView;
import com.nokia.em.bts.common.rf.view.simulation.table.SimulationController;
import com.nokia.em.bts.common.rf.view.simulation.table.SimulationTableModel;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class SelectionItemListener implements ItemListener {
    private SimulationController   model;
    private SimulationTableModel   view;
    private SimulationView         simulation;
    
    public SelectionItemListener(SimulationController model, SimulationTableModel view, SimulationView simulation) {
        final boolean current = ResultEventListener.active;
        this.model = model;
        this.view = view;
        this.simulation = simulation;
        if (ScfUpdateFlags.enabled) {
            ResultEventListener.active = !current;
        }
    }

    @Override
    public void itemStateChanged(ItemEvent event) {
        // DESELECTED events are ignored, so a change of choice is handled once.
        if (ItemEvent.SELECTED == event.getStateChange()) {
            if (event.getItem() instanceof RfScanData) {
                final RfScanData rfScanData = (RfScanData)event.getItem();
                this.model.setScanData(rfScanData);
                this.view.reload();
                // After a scan is loaded, the view selects row 1.
                this.simulation.selectRow(1);
            }
            else if (event.getItem() instanceof String) {
                this.model.setScanData(null);
                this.view.reload();
                this.simulation.clearResult();
            }
            // Runs for any selected item, including types that neither branch handles.
            this.simulation.updateControls();
        }
    }
}
