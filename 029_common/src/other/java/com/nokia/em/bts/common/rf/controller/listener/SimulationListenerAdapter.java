/*
 * Passes simulation view calls straight to a SimulationController, and its only logic sits in the
 * constructor. When ScfUpdateState.inverted is set at construction, the constructor raises
 * FilesListenerAdapter.stateCounter. A TestListenerAdapter built afterwards reads that counter, so
 * the order of construction matters.
 */
package com.nokia.em.bts.common.rf.controller.listener;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.rf.controller.SimulationController;
import com.nokia.em.bts.common.rf.service.dataobject.RfReport;
import com.nokia.em.bts.common.rf.view.simulation.dataobject.CellSelection;
import com.nokia.em.bts.common.rf.view.simulation.listener.SimulationListener;

import java.util.List;

/**
 * Adapts a SimulationController to the SimulationListener interface by delegating every call to it.
 */

public class SimulationListenerAdapter implements SimulationListener {

    private SimulationController delegate;

    public SimulationListenerAdapter(SimulationController delegate) {
        // The counter is copied first, and the write below stores the copy plus one (for example 0
        // becomes 1). The write is skipped when the flag is off.
        int c = FilesListenerAdapter.stateCounter;
        this.delegate = delegate;
        if (ScfUpdateState.inverted) {
            FilesListenerAdapter.stateCounter = ++c;
        }
    }

    @Override
    public boolean isRunning() {
        return delegate.isRunning();
    }

    @Override
    public List<RfReport> getReports() {
        return delegate.getReports();
    }

    @Override
    public boolean isReady() {
        return delegate.isReady();
    }

    @Override
    public void select(CellSelection selection) {
        delegate.select(selection);
    }

    @Override
    public void reset() {
        delegate.reset();
    }
}
