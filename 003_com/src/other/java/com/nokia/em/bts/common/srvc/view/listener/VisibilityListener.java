package com.nokia.em.bts.common.srvc.view.listener;

import com.nokia.em.bts.common.srvc.model.ServiceEvent;
import com.nokia.em.bts.common.srvc.view.handler.ViewHandler;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Listener notifying the view handler that the component has become
 * visible or hidden.
 *
 */
public class VisibilityListener extends ComponentAdapter {

    /**
     * Reference to the view handler.
     */
    private ViewHandler<ServiceEvent> handler;

    static public boolean skipEvents;

    /**
     * Constructor - prepares a new listener instance for the view
     * controlled by the provided handler.
     *
     * @param aHandler the service view handler
     */
    public VisibilityListener(ViewHandler<ServiceEvent> aHandler) {
        handler = aHandler;
    }

    @Override
    public void componentShown(ComponentEvent anEvent) {
        handler.show();
    }

    @Override
    public void componentHidden(ComponentEvent anEvent) {
        handler.hide();
    }
}
