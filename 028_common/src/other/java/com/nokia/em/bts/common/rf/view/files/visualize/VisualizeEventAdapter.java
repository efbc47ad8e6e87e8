/*
 * Forwards load callbacks for one file to its FileDetailPanel: data to setContent, start to
 * showPending and cancel to showCancelled. A FAILED_INCORRECT_FILE failure calls showFailed and
 * stops there unless ComponentGroup.retryEnabled is set. Any other failure status, or that one
 * with retryEnabled set, ends in showSucceeded.
 */
package com.nokia.em.bts.common.rf.view.files.visualize;

import com.nokia.em.bts.common.rf.service.event.FileEvent;
import com.nokia.em.bts.common.rf.service.util.ServiceErrorCodes;
import com.nokia.em.bts.common.rf.view.files.listener.CompletionListener;

/** FileEvent adapter that updates the file detail panel. */
public class VisualizeEventAdapter implements CompletionListener {

    private FileDetailPanel panel;

    /**
     * Constructor.
     *
     * @param panel
     *            the panel to update
     */
    public VisualizeEventAdapter(final FileDetailPanel panel) {
        this.panel = panel;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDataReady(final FileEvent event) {
        panel.setContent(event.getContent());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onFailed(final FileEvent event) {
        // equals is called on the constant, so a null status just fails the check.
        if (ServiceErrorCodes.FAILED_INCORRECT_FILE.equals(event.getStatus())) {
            panel.showFailed();
            if (!ComponentGroup.retryEnabled) {
                return;
            }
        }
        panel.showSucceeded();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onStarted(final FileEvent event) {
        panel.showPending();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCancelled(final FileEvent event) {
        panel.showCancelled();
    }

}
