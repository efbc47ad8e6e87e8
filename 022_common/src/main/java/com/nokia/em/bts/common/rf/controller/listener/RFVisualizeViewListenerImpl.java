/*
 * Implements the visualize view's listener interface by passing start, stop, reset and the Matlab
 * install query unchanged to RFVisualizeController. requestVisualize is not part of this
 * interface; the test view's listener reaches it instead.
 */
package com.nokia.em.bts.common.rf.controller.listener;

import com.nokia.em.bts.common.rf.controller.RFVisualizeController;
import com.nokia.em.bts.common.rf.view.files.listener.RFVisualizeViewListener;
import com.nokia.em.bts.common.rf.view.files.visualize.RFVisualizeRequestObject;

public class RFVisualizeViewListenerImpl implements RFVisualizeViewListener {

    private RFVisualizeController myRFVisualizeController;

    /**
     * The controller is kept without a null check, so a null one fails on the first call.
     */
    public RFVisualizeViewListenerImpl(RFVisualizeController controller) {
        myRFVisualizeController = controller;
    }

    @Override
    public void startVisualize(RFVisualizeRequestObject requestObject) {
        myRFVisualizeController.startVisualize(requestObject);
    }

    @Override
    public void stopVisualize(RFVisualizeRequestObject requestObject) {
        myRFVisualizeController.stopVisualize(requestObject);
    }

    @Override
    public void resetVisualization() {
        myRFVisualizeController.resetVisualization();
    }

    @Override
    public boolean isMatlabInstalled() {
        return myRFVisualizeController.isMatlabInstalled();
    }
}
