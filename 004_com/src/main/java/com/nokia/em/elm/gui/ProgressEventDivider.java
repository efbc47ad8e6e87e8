/*
 * Forwards each progress event to every listener in the given array, in array order, so one
 * operation can drive several progress listeners.
 */
package com.nokia.em.elm.gui;

import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;

public class ProgressEventDivider implements PProgressListener {
    /**
     * The array is kept as given rather than copied, so later changes to its elements affect the
     * forwarding.
     */
    private final PProgressListener[] listeners;

    public ProgressEventDivider(PProgressListener[] listeners) {
        this.listeners = listeners;
    }

    public void operationUpdated(PProgressEvent event) {
        for (PProgressListener listener : listeners) {
            listener.operationUpdated(event);
        }
    }

    public void operationCompleted(PProgressEvent event) {
        for (PProgressListener listener : listeners) {
            listener.operationCompleted(event);
        }
    }

}
