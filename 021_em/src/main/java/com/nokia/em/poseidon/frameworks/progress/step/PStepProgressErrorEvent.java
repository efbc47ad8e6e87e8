/*
 * A step progress event for one task that also carries the PProgressError describing what went
 * wrong in that step.
 */
package com.nokia.em.poseidon.frameworks.progress.step;

public class PStepProgressErrorEvent extends PStepProgressEvent {

    private PProgressError myProgressError;

    public PStepProgressErrorEvent(PStepProgressTask task, PProgressError error) {
        super(task);
        myProgressError = error;
    }

    public PProgressError getMyProgressError() {
        return myProgressError;
    }
}
