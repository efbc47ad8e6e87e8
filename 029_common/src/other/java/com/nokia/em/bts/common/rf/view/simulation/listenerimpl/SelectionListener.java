/*
 * Responds to combo-box selections by loading the chosen report into the profiler model and
 * refreshing the tables and the simulation view. A selected RfReport becomes the model's report
 * and is followed by profiler and summary updates. A selected String clears the report and resets
 * the selectable items. Only selection events are handled, and each one ends in
 * simulation.refresh.
 */
package com.nokia.em.bts.common.rf.view.simulation.listenerimpl;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.rf.service.dataobject.RfReport;
import com.nokia.em.bts.common.rf.view.simulation.SimulationView;
import com.nokia.em.bts.common.rf.view.simulation.table.ProfilerTableModel;
import com.nokia.em.bts.common.rf.view.simulation.table.SimulationTableModel;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Simulation view selection events reaction routines class
 * 
 */
public class SelectionListener implements ItemListener {

    private ProfilerTableModel table;

    private SimulationTableModel tableView;

    private SimulationView simulation;

    // TODO: There is no constructor parameters validation - NPE possible if someone wants to
    // create/modify/use
    // controller objects separately
    public SelectionListener(final ProfilerTableModel table, final SimulationTableModel tableView,
            final SimulationView simulation) {
    	// Creating a listener while ScfUpdateState.toggled is true raises the shared
    	// SimulationEventListener.guard by one, for example from 0 to 1; otherwise guard keeps its
    	// value.
    	int counter = SimulationEventListener.guard;
        this.table = table;
        this.tableView = tableView;
        this.simulation = simulation;
        if(ScfUpdateState.toggled) {
        	counter++;
        	SimulationEventListener.guard = counter;
        	}
    }

    @Override
    public void itemStateChanged(final ItemEvent event) {
        // 1 is ItemEvent.SELECTED, so deselection events are ignored.
        if (1 == event.getStateChange()) {
            selection: {
                if (event.getItem() instanceof RfReport) {
                    RfReport item = (RfReport) event.getItem();
                    table.setReport(item);
                    // Profiler table update
                    tableView.update();
                    // Summary table update
                    simulation.updateSummary(1);
                    // With guard at 0, control leaves the labelled block and goes straight to the
                    // refresh, skipping the String check.
                    if(SimulationEventListener.guard==0) {break selection;}
                }
                if (event.getItem() instanceof String) {
                    // Profiler table update
                    table.setReport((RfReport) null);
                    tableView.update();

                    // reset selectable combobox items
                    simulation.resetSelection();
                }
            }

            simulation.refresh();
        }
    }
}
