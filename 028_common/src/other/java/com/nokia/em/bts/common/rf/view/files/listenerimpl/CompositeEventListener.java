package com.nokia.em.bts.common.rf.view.files.listenerimpl;

import com.nokia.em.bts.common.rf.service.event.FileEvent;
import com.nokia.em.bts.common.rf.service.listener.RfSimulationListener;

import java.util.List;

/**
 * We want to be able to listen to subcomponent messages.
 */
public class CompositeEventListener implements RfSimulationListener
{
    /**
     * Listeners we will be forwarding messages to.
     */
    private List<RfSimulationListener> listeners;

    public CompositeEventListener(final List<RfSimulationListener> listeners)
    {
        this.listeners = listeners;
    }

    @Override
    public void onEvent(final FileEvent event)
    {
        listeners.forEach(item -> item.onEvent(event));
    }
}
