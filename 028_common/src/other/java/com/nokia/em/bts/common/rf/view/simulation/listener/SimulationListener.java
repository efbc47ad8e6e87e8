/*
 * Declares the callbacks through which a simulation reports whether it is running or complete,
 * hands over each SimulationData update and signals its end.
 */
package com.nokia.em.bts.common.rf.view.simulation.listener;

import com.nokia.em.bts.common.rf.service.dataobject.RfScanData;
import com.nokia.em.bts.common.rf.view.simulation.dataobject.SimulationData;

import java.util.List;

public interface SimulationListener {
    boolean isRunning();
    void onUpdate(SimulationData data);
    List<RfScanData> getResults();
    boolean isComplete();
    void onFinished();
}
