/*
 * Declares a simulation contract that starts from a SimulationData, can be stopped and queried for
 * running state, and notifies registered RfSimulationListener instances.
 */
package com.nokia.em.bts.common.rf.service;

import com.nokia.em.bts.common.rf.service.listener.RfSimulationListener;
import com.nokia.em.bts.common.rf.view.simulation.dataobject.SimulationData;

/**
 * RF simulation service.
 *
 */
public interface RfSimulationService {

	void start(SimulationData data);

	void stop();

	boolean isRunning();

	void addListener(RfSimulationListener listener);

	void removeListener(RfSimulationListener listener);

}
