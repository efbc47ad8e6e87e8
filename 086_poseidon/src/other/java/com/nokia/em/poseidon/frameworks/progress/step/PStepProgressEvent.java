/*
 * Progress event tied to one step task. The constructor copies the task's operation name and marks
 * it defined; every other progress field stays undefined. A null task throws NullPointerException.
 */
package com.nokia.em.poseidon.frameworks.progress.step;

import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;

public class PStepProgressEvent extends PProgressEvent {

    private PStepProgressTask updatedTask;

    public PStepProgressEvent(PStepProgressTask updatedTask) {
        super.setOperation(updatedTask.getOperationName());
        this.updatedTask = updatedTask;

    }

    public PStepProgressTask getUpdatedTask() {
        return updatedTask;
    }
}
