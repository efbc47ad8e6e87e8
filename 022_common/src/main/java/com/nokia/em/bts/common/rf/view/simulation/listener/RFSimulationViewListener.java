/*
 * Operations behind the simulation tab: an installation check, the antenna list, whether a
 * simulation is running, and commands to start a simulation from a request or stop it.
 */
package com.nokia.em.bts.common.rf.view.simulation.listener;

import com.nokia.em.bts.common.rf.service.dataobject.RFAntenna;
import com.nokia.em.bts.common.rf.view.simulation.dataobject.RFSimulationRequestObject;

import java.util.List;

/**
 * RFSimulationViewListener is interface for changes on RF Simulation Tab
 * 
 */
public interface RFSimulationViewListener
{
    boolean isMatlabInstalled();

    List<RFAntenna> getAntennas();

    boolean isSimulationOngoing();

    void simulate(RFSimulationRequestObject requestObject);

    void stopSimulation();
}
