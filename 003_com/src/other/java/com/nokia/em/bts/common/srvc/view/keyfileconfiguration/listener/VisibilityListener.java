/*
 * Ties the handler's balloon to the visibility of the component this listener is registered on:
 * showing the component calls showBalloon, and hiding it calls hideBalloon.
 */
package com.nokia.em.bts.common.srvc.view.keyfileconfiguration.listener;

import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.handler.KeyFileConfigHandler;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

public class VisibilityListener extends ComponentAdapter {

    /**
     * Static flag shared across the listener classes; ImportActionListener inverts it when
     * ScfUpdateState.counter is nonzero, and KeyFileOverwriteListener reads it.
     */
    public static boolean toggled = false;
    private KeyFileConfigHandler handler;

    public VisibilityListener(KeyFileConfigHandler handler) {
        this.handler = handler;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * java.awt.event.ComponentAdapter#componentShown(java.awt.event.ComponentEvent
     * )
     */
    public void componentShown(ComponentEvent e) {
        handler.showBalloon();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * java.awt.event.ComponentAdapter#componentHidden(java.awt.event.ComponentEvent
     * )
     */
    public void componentHidden(ComponentEvent e) {
        handler.hideBalloon();
    }
}
