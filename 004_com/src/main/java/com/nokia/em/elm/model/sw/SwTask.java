package com.nokia.em.elm.model.sw;

import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;

/**
 * Software task interface
 * 
 * 
 */
public interface SwTask {

    /**
     * Structure defining steps of software update process
     *
     */
    public enum TaskType {
        /**
         * Software update: Download
         */
        UPDATE,
        /**
         * Software update: Activation
         */
        ACTIVATE,
        /**
         * Resume incomplete transfer
         */
        INCOMPLETE_TRANSFER,
        /**
         * Cancel all operations and move to failure state.
         */
        ABORT
    }


    /**
     * When, if ever, software is activated after a transfer.
     */
    public enum SwActivationType {
        /**
         * No activation
         */
        NO_ACTIVATION,
        /**
         * Automatic activation
         */
        AUTOMATIC,
        /**
         * Delayed activation
         */
        DELAYED;
    }


    /**
     * @return The task type
     */
    TaskType getTaskType();

    /**
     * @return The current operation
     */
    SwPackage.SwOperation getCurrentOperation();

    /**
     * @return The target unit
     */
    String getTargetUnitSdn();

    /**
     * Fetch next ModelOperation.
     * @return next ModelOperation to run or NULL if All operations have been processed.
     */
    public ModelOperationImpl getNextModelOperation();


    /**
     * Process model operation for sw task.
     * The task state is updated according to the result of the operation.
     * @param operation ModelOperation holding operation result data for current sw task.
     * @return TRUE if task has processed operation successfully, false otherwise
     */
    public boolean processOperation(ModelOperationImpl operation);

    /**
     * @return The current progress
     */
    public PProgressEvent getProgress();

    /**
     * Cancel all remaining operations from this task.
     */
    public void cancel();

    /**
     * The flag indicating if this task needs user confirmation before
     * process can be started.
     * @return the userConfirmationNeeded
     */
    public boolean isUserConfirmationNeeded();

    /**
     * Get target version of the current task
     * @return the targetVersion
     */
    public String getTargetVersion();
}
