package com.nokia.em.bts.common.rf.view.files.listenerimpl;

import com.nokia.em.bts.common.rf.service.event.FileEvent;
import com.nokia.em.bts.common.rf.service.listener.RfSimulationListener;
import com.nokia.em.bts.common.rf.service.util.ServiceErrorCodes;
import com.nokia.em.bts.common.rf.view.ProgressView;
import com.nokia.em.bts.common.rf.view.files.FileController;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;

import javax.swing.SwingUtilities;

/**
 * Listener for showing the progress
 */
public class ProgressEventListener implements RfSimulationListener
{
    /**
     * MVC view containing the parts we are affecting
     */
    private FileController files;

    /**
     * Progress status
     */
    private ProgressView progressView;

    /**
     * Keep handlers registered
     */
    private Map<ServiceErrorCodes, Consumer<FileEvent>> handlers;

    /**
     * @param controller
     *            The view to interact with when updating this listener
     * @param progress
     *            The progress to be updated
     */
    public ProgressEventListener(final FileController controller, final ProgressView progress)
    {
        this.progressView = progress;
        this.files = controller;
        this.registerHandlers();
    }

    /**
     * Register handlers for the various events
     */
    private void registerHandlers()
    {
        this.handlers = new HashMap<>();
        this.handlers.put(ServiceErrorCodes.FAILED_READING_FILE, this::onFailed);
        this.handlers.put(ServiceErrorCodes.FAILED_INCORRECT_FILE, this::onFailed);
        this.handlers.put(ServiceErrorCodes.STARTED, this::onStarted);
        this.handlers.put(ServiceErrorCodes.COMPLETED, this::onCompleted);
        this.handlers.put(ServiceErrorCodes.CANCELLED, this::onCancelled);
        this.handlers.put(ServiceErrorCodes.REQUESTED, this::onRequested);
    }

    /**
     * Forward messages to listeners
     */
    @Override
    public void onEvent(final FileEvent event)
    {
        if (ServiceErrorCodes.REQUESTED.equals(event.code()))
        {
            /**
             * On request, update the count of items.
             */
            this.updateCount(files.count());
        }
        this.handlers.get(event.code()).accept(event);
    }

    /**
     * Update the count of items
     */
    private void updateCount(final int count)
    {
        SwingUtilities.invokeLater(() ->
        {
            Optional.ofNullable(this.progressView).ifPresent(progress ->
            {
                progress.setCount(count);
            });
        });
    }

    /**
     * Show failed operation
     */
    private void onFailed(final FileEvent event)
    {
        SwingUtilities.invokeLater(() ->
        {
            files.showFailed(event);
        });
    }

    /**
     * Show operation started for a file
     */
    private void onStarted(final FileEvent event)
    {
        SwingUtilities.invokeLater(() ->
        {
            files.showStarted(event);
        });
    }

    /**
     * Show that the file operation has completed
     */
    private void onCompleted(final FileEvent event)
    {
        SwingUtilities.invokeLater(() ->
        {
            files.showCompleted(event);
        });
    }

    /**
     * Show that the operation was cancelled
     */
    private void onCancelled(final FileEvent event)
    {
        SwingUtilities.invokeLater(() ->
        {
            files.showCancelled(event);
        });
    }

    /**
     * Show that an operation was requested
     */
    private void onRequested(final FileEvent event)
    {
        SwingUtilities.invokeLater(() ->
        {
            files.showRequested(event);
        });
    }
}
