/*
 * Progress panel that shows a model operation's progress and calls subclass hooks when it ends.
 * startProgress shows the panel, starts the inner PProgressController and subscribes to the
 * operation, after which progress events are forwarded to that controller. On completion, onError
 * runs at once if the operation reports failure, while the panel reset and onCompleted follow
 * after completionDelayMillis on a one-shot timer.
 */
package com.nokia.em.elm.gui;

import com.nokia.em.poseidon.frameworks.hmvc.Controller;
import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;
import com.nokia.em.poseidon.gui.progress.PProgressController;
import com.nokia.em.poseidon.gui.progress.PProgressPanelView;
import com.nokia.em.poseidon.trs.model.ModelOperation;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;
import com.nokia.em.poseidon.trs.model.ModelProgressEvent;

import javax.swing.Timer;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public abstract class OperationProgressPanel extends PProgressPanelView implements PProgressListener {
    private final PProgressController progressController;
    private final long completionDelayMillis;

    /*
     * After completionDelayMillis, this will call the onCompleted method. If an
     * error occurred, it will call onError in addition to onCompleted
     */
    public OperationProgressPanel(Controller controller, long completionDelayMillis) {
        this.completionDelayMillis = completionDelayMillis;
        progressController = new PProgressController(controller, "");
        setController(progressController);
        progressController.setProgressView(this);
        // start in a completed, reset state
        PProgressEvent completedEvent = new PProgressEvent();
        completedEvent.setOperation("");
        progressController.operationCompleted(completedEvent);
        progressController.reset();
    }

    public void startProgress(ModelOperation modelOperation) {
        showRequest();
        progressController.start(true);
        // The listener is added after the controller has started, so every event from the
        // operation reaches a running controller.
        modelOperation.addProgressListener(this);
    }

    protected abstract void onCompleted();

    protected abstract void onError(Throwable e);

    public void operationCompleted(PProgressEvent event) {
        progressController.operationCompleted(event);
        // The delay runs on a one-shot Swing timer, so the GUI stays responsive for
        // completionDelayMillis.
        Timer completionTimer = new Timer((int) completionDelayMillis, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                progressController.reset();
                onCompleted();
            }
        });
        completionTimer.setRepeats(false);
        completionTimer.start();
        // This check runs right away while onCompleted waits for the timer, so onError is called
        // first; with a delay of 500 ms, onCompleted follows half a second later. Events that are
        // not ModelProgressEvent carry no operation to check and lead to onCompleted alone.
        if (event instanceof ModelProgressEvent) {
            ModelProgressEvent mpe = (ModelProgressEvent) event;
            ModelOperationImpl modelOperation = (ModelOperationImpl) mpe.getModelOperation();
            if (!modelOperation.isSuccessful()) {
                onError(modelOperation.getError());
            }
        }
    }

    public void operationUpdated(PProgressEvent event) {
        progressController.operationUpdated(event);
    }
}
