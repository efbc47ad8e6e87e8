/*
 * Swing action the ProgressController creates in its constructor and fires from guiUpdated when
 * the view reports the start ID.
 */
package com.nokia.em.poseidon.widgets.progress;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class ProgressController$StartAction extends AbstractAction {

    private static final long serialVersionUID = -4518372576402677182L;

    /**
     * The controller that handles this action.
     */
    final ProgressController controller;

    protected ProgressController$StartAction(final ProgressController controller) {
        super();
        this.controller = controller;
    }

    /*
     * (non-Javadoc)
     *
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public void actionPerformed(final ActionEvent e) {
        // The event is ignored; handleStart starts every source, then the controller, then offers
        // STOP.
        controller.handleStart();
    }
}
