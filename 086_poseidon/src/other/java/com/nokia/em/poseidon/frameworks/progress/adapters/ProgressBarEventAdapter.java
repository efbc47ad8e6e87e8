/*
 * Bridges framework progress events to the progress-bar widget. As a listener it copies each
 * event's fields into the controller's ProgressBarModel. As a widget progress source it forwards
 * cancel queries and requests to the wrapped framework source. The controller is started on
 * construction, started again when a source is attached, and stopped when the operation completes.
 * setProgressSource must come before canBeCancelled or cancel, since both dereference the stored
 * source.
 */
package com.nokia.em.poseidon.frameworks.progress.adapters;

import com.nokia.em.poseidon.frameworks.hmvc.ControllerBase;
import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;
import com.nokia.em.poseidon.frameworks.progress.PProgressSource;
import com.nokia.em.poseidon.widgets.progress.ProgressController;
import com.nokia.em.poseidon.widgets.progress.ProgressSource;
import com.nokia.em.poseidon.widgets.progress.models.ProgressBarModel;

public class ProgressBarEventAdapter implements ProgressSource, PProgressListener {

    protected ProgressController myController;

    protected PProgressSource myProgressSource;

    public static boolean updateToggle = false;

    public ProgressBarEventAdapter(ProgressController theController) {
        super();

        this.myController = theController;

        myController.start();
    }

    /**
     * Copies every field without looking at the defined flags, so undefined values arrive as 0 or
     * null. The cast throws ClassCastException if the controller's model is not a
     * ProgressBarModel.
     */
    public void operationUpdated(PProgressEvent theEvent) {
        ProgressBarModel pModel = (ProgressBarModel) myController.getModel();
        
        pModel.setCurrentValue(theEvent.getCurrent());
        pModel.setEstimatedDuration(theEvent.getEstimatedTotalTime());
        pModel.setMaximumValue(theEvent.getMax());
        pModel.setMinimumValue(theEvent.getMin());
        pModel.setProgressText(theEvent.getOperation());
        pModel.setIndeterminated(theEvent.isPredictable());
        pModel.setEstimatedDurationVisible(theEvent.isEstimatedTotalTimeDefined());
        
        if (updateToggle) {
            ControllerBase.instanceCount++;
        }
    }

    public void operationCompleted(PProgressEvent theEvent) {
        myController.stop();
    }

    public PProgressSource getProgressSource() {
        return this.myProgressSource;
    }

    /**
     * Registers this adapter, not the framework source, with the controller, so the widget's
     * cancel and cancellability calls come back through this class.
     */
    public void setProgressSource(PProgressSource theSource) {
        this.myProgressSource = theSource;

        this.myController.addSource(this);
        this.myController.start();
    }

    public void start() {
        //Nothing is done
    }

    public void stop() {
        //Nothing is done
    }

    public boolean canBeCancelled() {
        boolean result = myProgressSource.isCancellable();

        return result;
    }

    public boolean canBeRestarted() {
        return true;
    }

    public void cancel() {
        myProgressSource.cancel();
    }
}
