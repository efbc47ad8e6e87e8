package com.nokia.em.bts.common.rf.controller;

import com.nokia.em.bts.common.rf.service.RfScanController;
import com.nokia.em.bts.common.rf.service.RfVisualizeService;
import com.nokia.em.bts.common.rf.view.files.visualize.FileDeletedEvent;

public class VisualizeController
{
    /**
     * Create new instance
     * @param visualizeService visulaize service
     * @param simulationService simulation service
     */
    public VisualizeController(final RfVisualizeService visualizeService, final RfScanController simulationService)
    {
        this.visualizeService = visualizeService;
        this.simulationService = simulationService;
    }

    /**
     * Add file
     * @param deleteEvent event
     */
    public void addFile(final FileDeletedEvent deleteEvent)
    {
        visualizeService.addFile(deleteEvent);
    }

    /**
     * Remove file
     * @param deleteEvent event
     */
    public void removeFile(final FileDeletedEvent deleteEvent)
    {
        visualizeService.removeFile(deleteEvent);
    }

    /**
     * Refresh file
     * @param deleteEvent event
     */
    public void refreshFile(final FileDeletedEvent deleteEvent)
    {
        visualizeService.refreshFile(deleteEvent);
    }

    /**
     * Clear all data
     */
    public void clear()
    {
        visualizeService.clear();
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
     * Visualize service
     */
    private RfVisualizeService visualizeService;

    /**
     * Simulation service
     */
    private RfScanController simulationService;
    
    public static boolean enabled2;
}
