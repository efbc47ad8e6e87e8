/*
 * Declares starting a simulation from an RFSimulationRequestObject, stopping it and an ongoing
 * flag; its listeners are RFVisualizeServiceListener, the same type that RFVisualizeService
 * registers.
 */
package com.nokia.em.bts.common.rf.service;

import com.nokia.em.bts.common.rf.service.listener.RFVisualizeServiceListener;
import com.nokia.em.bts.common.rf.view.simulation.dataobject.RFSimulationRequestObject;

public interface RFSimulationService {

  void startSimulation(RFSimulationRequestObject request);

  void stopSimulation();

  boolean isSimulationOngoing();

  void addServiceListener(RFVisualizeServiceListener listener);

  void removeServiceListener(RFVisualizeServiceListener listener);

}
