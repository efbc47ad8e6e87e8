/*
 * Connects an internal frame's closing event to its controller: when the frame starts closing and
 * still has a controller, the frame is asked to release it.
 */
package com.nokia.em.poseidon.frameworks.mvc.swing;

import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

class CloseListener extends InternalFrameAdapter {

    final ControlledInternalFrame frame;

    CloseListener(ControlledInternalFrame frame) {
        super();
        this.frame = frame;
    }

    /**
     * {@inheritDoc}
     * 
     */
    @Override
    public void internalFrameClosing(InternalFrameEvent e) {

        if (frame.controller != null) {
            frame.releaseController();
        }
    }
}
