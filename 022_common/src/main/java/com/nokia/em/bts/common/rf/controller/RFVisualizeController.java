/*
 * Forwards visualization commands to the visualize service and the Matlab install query to the MCR
 * loader service. It holds only those two references.
 */
package com.nokia.em.bts.common.rf.controller;

import com.nokia.em.bts.common.rf.service.RFMCRLoaderService;
import com.nokia.em.bts.common.rf.service.RFVisualizeService;
import com.nokia.em.bts.common.rf.view.files.visualize.RFVisualizeRequestObject;

public class RFVisualizeController {

    private RFVisualizeService myRFVisualizeService;
    private RFMCRLoaderService myRFMCRLoaderService;

    public RFVisualizeController(RFVisualizeService visualizeService, RFMCRLoaderService mcrLoaderService) {
        myRFVisualizeService = visualizeService;
        myRFMCRLoaderService = mcrLoaderService;
    }

    public void startVisualize(RFVisualizeRequestObject requestObject) {
        myRFVisualizeService.startVisualize(requestObject);
    }

    /**
     * Both requestVisualize and startVisualize take a request object and go to separate service
     * methods, so their behaviour differs only inside the service.
     */
    public void requestVisualize(RFVisualizeRequestObject requestObject) {
        myRFVisualizeService.requestVisualize(requestObject);
    }

    public void stopVisualize(RFVisualizeRequestObject requestObject) {
        myRFVisualizeService.stopVisualize(requestObject);
    }

    /**
     * Unlike stopVisualize, this takes no request object.
     */
    public void resetVisualization() {
        myRFVisualizeService.resetVisualization();
    }

    public boolean isMatlabInstalled() {
        return myRFMCRLoaderService.isMatlabInstalled();
    }

}
