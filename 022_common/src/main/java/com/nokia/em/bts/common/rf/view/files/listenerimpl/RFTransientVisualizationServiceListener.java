package com.nokia.em.bts.common.rf.view.files.listenerimpl;

import com.nokia.em.bts.common.rf.service.event.RFVisualizationServiceEvent;
import com.nokia.em.bts.common.rf.service.listener.RFVisualizeServiceListener;

import java.util.List;

/**
 * Listener which particularly caters for the application of multiple VisualizeServiceListener objects.
 * All added listeners will be triggered on {@link #notify(RFVisualizationServiceEvent)} call.
 *
 */
public class RFTransientVisualizationServiceListener implements RFVisualizeServiceListener {

    /**
     * The given list is kept as passed, not copied; each event goes to every listener in list
     * order.
     */
    private List<RFVisualizeServiceListener> myServiceListeners;

    /**
     * Constructs the transient listener.
     *
     * @param listeners
     *            listeners which should be triggered when service notifies to any of its events.
     */
    public RFTransientVisualizationServiceListener(final List<RFVisualizeServiceListener> listeners) {
        myServiceListeners = listeners;
    }

    @Override
    public void notify(final RFVisualizationServiceEvent event) {
        myServiceListeners.forEach(l -> l.notify(event));
    }
}
