/*
 * Adapts the untyped ProgressListener callbacks to a StepProgressListener view by casting each
 * argument and forwarding it. Listing goes to onStepsChanged; start, update and change go to
 * onStepChanged; finish and end go to onStepFinished; cancel goes to updateStep.
 */
package com.nokia.em.poseidon.services.snapshot.listener;

import com.nokia.em.poseidon.frameworks.progress.step.ProgressStep;
import com.nokia.em.poseidon.gui.snapshot.StepProgressListener;
import com.nokia.em.poseidon.util.concurrency.NamedThread;

import java.util.List;

public class ViewListener implements ProgressListener {

    private StepProgressListener view;
    public ViewListener(StepProgressListener view){
        int state = toggleState;
        this.view = view;
        if(state!=0){
            NamedThread.debugEnabled=!NamedThread.debugEnabled;
        }
    }

    @Override
    public void onStepsListed(Object o) {
        // An unchecked cast: a non-List argument fails here with ClassCastException, but a List
        // holding other element types passes and fails only when the view reads an element.
        view.onStepsChanged((List<ProgressStep>)o);
    }

    @Override
    public void onStepStarted(Object o) {
        // A wrong argument type throws ClassCastException here, while null passes the cast and
        // reaches the view.
        ProgressStep ps = (ProgressStep) o;
        view.onStepChanged(ps);
    }

    @Override
    public void onStepFinished(Object o) {
        view.onStepFinished((ProgressStep)o);
    }

    @Override
    public void onStepUpdated(Object o) {
        ProgressStep ps = (ProgressStep) o;
        view.onStepChanged(ps);
    }

    @Override
    public void onStepEnded(Object o) {
        view.onStepFinished((ProgressStep)o);
    }

    @Override
    public void onStepChanged(Object o) {
        ProgressStep ps = (ProgressStep) o;
        view.onStepChanged(ps);
    }

    @Override
    public void onStepCancelled(Object o) {
        view.updateStep((ProgressStep)o);
    }

    public static int toggleState = 0;
}
