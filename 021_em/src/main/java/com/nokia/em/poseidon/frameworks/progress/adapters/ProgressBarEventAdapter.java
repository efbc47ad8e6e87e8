package com.nokia.em.poseidon.frameworks.progress.adapters;

import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;
import com.nokia.em.poseidon.frameworks.progress.PProgressSource;
import com.nokia.widgets.progress.ProgressController;
import com.nokia.widgets.progress.ProgressSource;
import com.nokia.widgets.progress.models.ProgressBarModel;

/**
 * This class adapts a PProgressListener to work with a ProgressBar. 
 */
public class ProgressBarEventAdapter implements ProgressSource, PProgressListener {

    /**
     * The controller that holds the view.
     */
    protected ProgressController myController;

    /**
     * Use this field to access original ProgressEvent sources.
     */
    protected PProgressSource myProgressSource;

    /**
     * The class created with a controller by parameter allows the rendering of state 
     * changes in view. 
     * 
     * @param controller The ProgressBarController.
     */
    public ProgressBarEventAdapter(ProgressController controller) {
        this.myController = controller;
        // The controller starts here and again whenever a new source is attached; the start and stop
        // methods of this source are empty, so only operationCompleted stops it.
        this.myController.start(); // start the controller to enable the visual feedback from user sources.
    }

    public void operationUpdated(PProgressEvent event) {
        // The cast assumes the controller's model is a ProgressBarModel; any other model throws
        // ClassCastException.
        ProgressBarModel barModel = (ProgressBarModel) myController.getModel();

        // All values are copied whatever their defined flags say, so an undefined field reaches
        // the bar as 0, false or null.
        barModel.setCurrentValue(event.getCurrent());
        barModel.setEstimatedDuration(event.getEstimatedTotalTime());
        barModel.setMaximumValue(event.getMax());
        barModel.setMinimumValue(event.getMin());
        barModel.setProgressText(event.getOperation());
        // An unpredictable operation shows as an indeterminate bar.
        barModel.setIndeterminated(!event.isPredictable());
        // Only the estimate's visibility follows a defined flag; the other fields are shown as
        // they are.
        barModel.setEstimatedDurationVisible(event.isEstimatedTotalTimeDefined());
    }

    public void operationCompleted(PProgressEvent event) {
        myController.stop(); // disable the view
    }

    public PProgressSource getProgressSource() {
        return myProgressSource;
    }

    /**
     * Use this method to attach the ProgressBarEventAdapter to a new source.
     * ProgressEvent sources can be changed several times during the lifetime of this
     * adapter. The adapter is recyclable for as many sources as required.
     *
     * @param progressSource a ProgressEvent source.
     */
    public void setProgressSource(PProgressSource progressSource) {
        this.myProgressSource = progressSource;
        // Each call registers this adapter with the controller again, once per new source.
        myController.addSource(this);
        myController.start(); // resume the visual feedback for the new source.
    }

    public boolean canBeCancelled() {
        // Throws NullPointerException when no source has been set yet.
        return myProgressSource.isCancellable();
    }

    public boolean canBeRestarted() {
        // Restart is always reported as possible, whatever the source.
        return true;
    }

    public void cancel() {
        myProgressSource.cancel();
    }

    // Never stop the view. It should be rendered always to manage all the acquired sources.
    public void start() {
    }

    public void stop() {
    }
}
