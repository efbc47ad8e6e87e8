/*
 * Receives events from the event framework and passes only the status carried by a
 * DemoAppStatusEvent to the StatusView; all other events are ignored.
 */
package com.nokia.em.poseidon.demos.referenceapp.ui;

import com.nokia.em.poseidon.demos.referenceapp.DemoAppStatusEvent;
import com.nokia.em.poseidon.frameworks.event.EventProcessor;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;

import java.util.EventObject;

import javax.swing.SwingUtilities;

public class StatusController extends ControllerBase implements EventProcessor {

    /**
     * Constructor
     */
    public StatusController() {
    }

    // {@inheritDoc}
    public void processEvent(final EventObject event) {
        if (event instanceof DemoAppStatusEvent) {
            // The update is deferred to the Swing event thread, so Swing components are changed
            // only there, whatever thread delivered the event. The view is fetched when the task
            // runs, and it must be a StatusView by then.
            SwingUtilities.invokeLater(new Runnable() {

                // {@inheritDoc}
                public void run() {
                    ((StatusView) getView()).showAppStatus(((DemoAppStatusEvent) event)
                            .getApplicationStatus());
                }

            });
        }
    }

}
