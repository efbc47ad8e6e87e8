package com.nokia.em.bts.common.srvc.view.listener;

import com.nokia.em.bts.common.srvc.view.handler.ServiceAccessSendViewHandler;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Tells the view handler of the password view that its panel has become visible or hidden.
 */
public class ServiceAccessPasswordVisibilityListener extends ComponentAdapter {

    private ServiceAccessSendViewHandler<?> myHandler;

    public ServiceAccessPasswordVisibilityListener(ServiceAccessSendViewHandler<?> handler) {
        myHandler = handler;
    }

    @Override
    public void componentShown(ComponentEvent e) {
        // Fires when the panel itself is shown or hidden, not when its parent's visibility
        // changes.
        myHandler.displayed();
    }

    @Override
    public void componentHidden(ComponentEvent e) {
        myHandler.hidden();
    }
}
