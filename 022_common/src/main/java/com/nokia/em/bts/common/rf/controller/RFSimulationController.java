/*
 * Serves the simulation view as a facade that forwards each call to one of three services and
 * keeps no state beyond their references. The Matlab check goes to the MCR loader service, the
 * antenna list to the cabinet service, and starting, stopping and the ongoing-state query to the
 * simulation service.
 */
package com.nokia.em.bts.common.rf.controller;

import com.nokia.em.bts.common.rf.service.RFCabinetService;
import com.nokia.em.bts.common.rf.service.RFMCRLoaderService;
import com.nokia.em.bts.common.rf.service.RFSimulationService;
import com.nokia.em.bts.common.rf.service.dataobject.RFAntenna;
import com.nokia.em.bts.common.rf.view.simulation.dataobject.RFSimulationRequestObject;

import java.util.List;

public class RFSimulationController {

    private RFMCRLoaderService myMCRLoaderService;
    private RFCabinetService myCabinetService;
    private RFSimulationService mySimulationService;

    /**
     * References are stored as given without null checks, so a null service fails only when a
     * method that uses it is called.
     */
    public RFSimulationController(RFMCRLoaderService mcrLoaderService, RFCabinetService cabinetService,
            RFSimulationService simulationService) {
        myMCRLoaderService = mcrLoaderService;
        myCabinetService = cabinetService;
        mySimulationService = simulationService;
    }

    public boolean isMatlabInstalled() {
        return myMCRLoaderService.isMatlabInstalled();
    }

    public List<RFAntenna> getAntennas() {
        return myCabinetService.getSimulationAntennas();
    }

    public boolean isSimulationOngoing() {
        return mySimulationService.isSimulationOngoing();
    }

    /**
     * The request object is handed to the service unchanged; this class does not check whether a
     * simulation is already ongoing.
     */
    public void simulate(RFSimulationRequestObject requestObject) {
        mySimulationService.startSimulation(requestObject);
    }

    public void stopSimulation() {
        mySimulationService.stopSimulation();
    }
}
