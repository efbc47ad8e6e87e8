/*
 * Callback contract for the four outcomes of visualizing a file; each method receives the service
 * event for that stage.
 */
package com.nokia.em.bts.common.rf.view.files.listener;

import com.nokia.em.bts.common.rf.service.event.RFVisualizationServiceEvent;

public interface RFVisualizationListener {

    void fileVisualizationStarted(RFVisualizationServiceEvent event);

    void fileVisualizationCompleted(RFVisualizationServiceEvent event);

    void fileVisualizationFailed(RFVisualizationServiceEvent event);

    void fileVisualizationCancelled(RFVisualizationServiceEvent event);
}
