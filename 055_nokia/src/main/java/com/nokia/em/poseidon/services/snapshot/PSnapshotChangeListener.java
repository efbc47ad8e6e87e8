package com.nokia.em.poseidon.services.snapshot;

import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressEvent;

/**
 * Listener of the snapshot mediators: told of the progress of a mediator's snapshot saving.
 */
public interface PSnapshotChangeListener {

    /**
     * Called when a mediator starts its saving task.
     *
     * @param event the started task
     * @param timeout time in milliseconds the task may take
     */
    void taskStarted(PStepProgressEvent event, int timeout);

    /**
     * Called when a mediator's saving task is updated.
     */
    void taskUpdated(PStepProgressEvent event);

    /**
     * The three ending callbacks each name the mediator whose saving ended, and say how it ended.
     */
    void savingCompleted(PSnapshotMediator source);

    void savingCancelled(PSnapshotMediator source);

    void savingFailed(PSnapshotMediator source);
}
