/*
 * Implements the simulation view's listener interface by passing each of its five calls unchanged
 * to RFSimulationController. The view thus reaches the simulation, cabinet and MCR loader services
 * only through that controller.
 */
package com.nokia.em.bts.common.rf.controller.listener;

import com.nokia.em.bts.common.rf.controller.RFSimulationController;
import com.nokia.em.bts.common.rf.service.dataobject.RFAntenna;
import com.nokia.em.bts.common.rf.view.simulation.dataobject.RFSimulationRequestObject;
import com.nokia.em.bts.common.rf.view.simulation.listener.RFSimulationViewListener;

import java.util.List;

public class RFSimulationViewListenerImpl implements RFSimulationViewListener {

    private RFSimulationController mySimulationController;

    /**
     * The controller is kept without a null check, so a null one fails on the first listener call.
     */
    public RFSimulationViewListenerImpl(RFSimulationController simulationController) {
        mySimulationController = simulationController;
    }

    @Override
    public boolean isMatlabInstalled() {
        return mySimulationController.isMatlabInstalled();
    }

    @Override
    public List<RFAntenna> getAntennas() {
        return mySimulationController.getAntennas();
    }

    @Override
    public boolean isSimulationOngoing() {
        return mySimulationController.isSimulationOngoing();
    }

    @Override
    public void simulate(RFSimulationRequestObject requestObject) {
        mySimulationController.simulate(requestObject);
    }

    @Override
    public void stopSimulation() {
        mySimulationController.stopSimulation();
    }

}
