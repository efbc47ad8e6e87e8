package com.nokia.em.bts.trs.gui.properties;

import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;

/** Resets the controller's modal state flag once the progress operation completes. */
class ControlBase$1 implements PProgressListener {
    final ControlBase outer;

    ControlBase$1(ControlBase control) {
        this.outer = control;
    }

    @Override
    public void operationUpdated(PProgressEvent event) {}

    /**
     * Handles the case where the progress operation is completed.
     *
     * @param event the progress event
     */
    @Override
    public void operationCompleted(PProgressEvent event) {
        this.outer.inModalState = false;
    }
}
