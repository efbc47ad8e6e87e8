package com.nokia.em.bts.common.rf.controller;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.bts.common.rf.service.RfDataService;
import com.nokia.em.bts.common.rf.service.RfScanController;
import com.nokia.em.bts.common.rf.service.RfSimulationService;
import com.nokia.em.bts.common.rf.service.dataobject.RfScanData;
import com.nokia.em.bts.common.rf.view.simulation.dataobject.SimulationData;

import java.util.List;

public class SimulationController
{

    /**
     * Create new controller
     * @param simulationService simulation service
     * @param dataService data service
     * @param viewService view service
     */
    public SimulationController(final RfScanController simulationService,
            final RfDataService dataService,
            final RfSimulationService viewService)
    {
    	boolean flag = VisualizeController.enabled2;
        this.simulationService = simulationService;
        this.dataService = dataService;
        this.viewService = viewService;
        if(ScfUpdateFlags.enabled)
        	VisualizeController.enabled2 = !flag;
    }

    /**
     * Is simulation running?
     * @return true if running
     */
    public boolean isRunning()
    {
        return simulationService.isScanning();
    }

    /**
     * Get all results
     * @return results
     */
    public List<RfScanData> getResults()
    {
        return dataService.getResults();
    }

    /**
     * Does a simulation exist?
     * @return true if exists
     */
    public boolean isEnabled()
    {
        return viewService.hasSimulation();
    }

    /**
     * Apply data to the view
     * @param dataObject data
     */
    public void applyDataObject(final SimulationData dataObject)
    {
        viewService.apply(dataObject);
    }

    /**
     * Reset data service
     */
    public void reset()
    {
        viewService.reset();
    }

    /**
     * Simulation service
     */
    private RfScanController simulationService;

    /**
     * Data service
     */
    private RfDataService dataService;

    /**
     * View service
     */
    private RfSimulationService viewService;



}
