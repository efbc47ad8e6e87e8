/*
 * Swing action the ProgressController creates in its constructor and fires from guiUpdated when
 * the view reports the cancel ID.
 */
package com.nokia.em.poseidon.widgets.progress;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class ProgressController$CancelAction extends AbstractAction {

    private static final long serialVersionUID = -3038748231416890989L;

    /**
     * The controller that handles this action.
     */
    final ProgressController controller;

    protected ProgressController$CancelAction(final ProgressController controller) {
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
        // The event is ignored; handleCancel does nothing if any source refuses cancelling.
        controller.handleCancel();
    }
}
