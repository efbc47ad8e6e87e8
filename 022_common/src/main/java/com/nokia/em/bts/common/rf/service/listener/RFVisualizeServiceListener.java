package com.nokia.em.bts.common.rf.service.listener;

import com.nokia.em.bts.common.rf.service.event.RFVisualizationServiceEvent;

/**
 * This is the service listener interface to listen to any {@link RFVisualizeService} events regarding
 * Visualization/display of files.
 * 
 * 
 */
public interface RFVisualizeServiceListener {

    /**
     * This method is called to let the implementers know that a change in rf visualize has occurred.
     * 
     * @param serviceEvent
     *            - The {@link RFVisualizationServiceEvent}
     */
    void notify(RFVisualizationServiceEvent serviceEvent);
}
