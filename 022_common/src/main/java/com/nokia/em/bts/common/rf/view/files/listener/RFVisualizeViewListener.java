package com.nokia.em.bts.common.rf.view.files.listener;

import com.nokia.em.bts.common.rf.view.files.visualize.RFVisualizeRequestObject;

/**
 * Listener responsible for handling interactions between view and creation of MATLAB process using the controller.
 *
 */
public interface RFVisualizeViewListener {

    /**
     * Reflects request for starting a visualization to the controller.
     *
     * @param visualizeRequest
     *            object containing the parameters for visualization
     */
    void startVisualize(RFVisualizeRequestObject visualizeRequest);

    /**
     * Reflects request for stopping a visualization to the controller.
     *
     * @param visualizeRequest
     *            object containing the parameters for visualization
     */
    void stopVisualize(RFVisualizeRequestObject visualizeRequest);

    /**
     * Reflects request for resetting the visualization to the controller.
     */
    void resetVisualization();

    /**
     * Utility method for checking if MATLAB is installed on the system or not.
     *
     * @return true - if MATLAB is installed; false - otherwise.
     */
    boolean isMatlabInstalled();
}
