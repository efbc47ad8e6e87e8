/*
 * Forwards snapshot events to a SnapshotPanel by casting the untyped payload. UPDATE_TASK expects
 * a List of ProgressStep and replaces the panel's steps. Cancel, start and progress events refresh
 * one step, completion and failure finish it, and description changes update only its text. A
 * payload of the wrong type throws ClassCastException.
 */
package com.nokia.em.poseidon.services.snapshot.listener;

import com.nokia.em.poseidon.frameworks.mvc.BaseController;
import com.nokia.em.poseidon.frameworks.progress.step.ProgressStep;
import com.nokia.em.poseidon.gui.snapshot.SnapshotPanel;

import java.util.List;

public class SnapshotViewListener implements SnapshotListener {
    
    private SnapshotPanel view;
    public static boolean debug = false;
    
    public SnapshotViewListener(SnapshotPanel view) {
        this.view = view;
        // When the static debug flag is true, each construction toggles the shared
        // BaseController.debugFlag, so two constructions restore its earlier value.
        if (debug) {
            BaseController.debugFlag = !BaseController.debugFlag;
        }
    }
    
    @Override
    public void onUpdateTask(Object listeners) {
        // Unchecked cast: only the List type is checked here, and the element types are checked
        // when the panel reads them.
        List<ProgressStep> progressSteps = (List<ProgressStep>)listeners;
        view.setSteps(progressSteps);
    }
    
    @Override
    public void onCancel(Object listeners) {
    	view.updateStep((ProgressStep)listeners);
    }
    
    @Override
    public void onOperationCompleted(Object listeners) {
    	view.finishStep((ProgressStep)listeners);
    }
    
    @Override
    public void onStarted(Object listeners) {
    	view.updateStep((ProgressStep)listeners);
    }
    
    @Override
    public void onFailed(Object listeners) {
    	view.finishStep((ProgressStep)listeners);
    }
    
    @Override
    public void onUpdateProgress(Object listeners) {
    	view.updateStep((ProgressStep)listeners);
    }

    @Override
    public void onUpdateDescription(Object listeners) {
    	view.updateStepDescription((ProgressStep)listeners);
    }
}
