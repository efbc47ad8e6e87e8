/*
 * Passes file open, save, close and refresh requests to the file service, and reports readiness
 * from a separate calibration service. It keeps no state besides the two service references and
 * passes the events on unchanged.
 */
package com.nokia.em.bts.common.rf.controller;

import com.nokia.em.bts.common.rf.service.RfCalibrationService;
import com.nokia.em.bts.common.rf.service.RfFileService;
import com.nokia.em.bts.common.rf.view.files.visualize.FileVisualizeEvent;

public class RfVisualizeController {
    private RfFileService fileService;
    private RfCalibrationService controlService;
    
    public static int refCount = 0;

    public RfVisualizeController(RfFileService fileService, RfCalibrationService controlService) {        
        this.fileService = fileService;
        this.controlService = controlService;
    }
    
    /**
     * Open file
     */
    public void open(final FileVisualizeEvent event) {
        fileService.open( event);
    }

    public void save(final FileVisualizeEvent event) {
        fileService.save(event);
    }

    public void close(final FileVisualizeEvent event) {
        fileService.close(event);
    }

    public void refresh() {
        fileService.refresh();
    }

    /**
     * This answer comes from the calibration service, not from the file service.
     */
    public boolean isControlReady() {
        return controlService.isReady();
    }
}
