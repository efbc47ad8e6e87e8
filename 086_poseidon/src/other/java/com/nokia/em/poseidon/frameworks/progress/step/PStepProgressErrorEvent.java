/*
 * Step-progress event for a failed task; it pairs the task with the progress error that a
 * listener's operationFailed receives.
 */
package com.nokia.em.poseidon.frameworks.progress.step;

public class PStepProgressErrorEvent extends PStepProgressEvent {

    private PProgressError progressError;

    public PStepProgressErrorEvent(PStepProgressTask task, PProgressError progressError) {
        super(task);
        this.progressError = progressError;
    }

    public PProgressError getMyProgressError() {
        return progressError;
    }
}
