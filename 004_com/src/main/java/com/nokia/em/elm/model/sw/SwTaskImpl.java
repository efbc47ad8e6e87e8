package com.nokia.em.elm.model.sw;

import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * Abstract superclass for SW tasks.
 * 
 * 
 */
public abstract class SwTaskImpl implements SwTask {

    /**
     * Address of unit software
     */
    private final String targetUnitSdn;

    /**
     * Type of task
     */
    private final TaskType taskType;

    /**
     * Progress event for task
     */
    private PProgressEvent progressEvent;
    
    /**
     * List of operations need to finish the task
     */
    private final List<SwPackage.SwOperation> operations;

    /**
     * Task start on user confirmed basis
     */
    private final boolean userConfirmationNeeded;

    /**
     * C'tor.
     * @param type Task type
     * @param targetUnit Target unit for task operation
     * @param userConfirmationNeeded true if waiting for user confirmation needed before task can be started.
     */
    protected SwTaskImpl(TaskType type, String targetUnit, boolean userConfirmationNeeded) {
        // Operations start empty; subclasses fill them with addOperation, and until then the
        // current operation is null.
        this.targetUnitSdn = targetUnit;
        this.taskType = type;
        this.operations = new ArrayList<SwPackage.SwOperation>();
        progressEvent = new PProgressEvent();
        this.userConfirmationNeeded = userConfirmationNeeded;
    }

    @Override
    public TaskType getTaskType() {
        return taskType;
    }

    @Override
    public SwPackage.SwOperation getCurrentOperation() {
        // The head of the operation list is the current operation; null when the list is empty.
        SwPackage.SwOperation currentOperation = null;
        if (operations != null && operations.size() > 0) {
            currentOperation = operations.get(0);
        }
        return currentOperation;
    }

    @Override
    public String getTargetUnitSdn() {
        return targetUnitSdn;
    }


    protected final void addOperation(SwPackage.SwOperation op) {
        this.operations.add(op);
    }

    protected final void removeCurrentOperation() {
        // Safe on an empty list, so cancel and replace cannot throw here.
        if (hasMoreOperations()) {
            this.operations.remove(0);
        }
    }

    /**
     * On an empty list this just inserts op, so it can also start a new list.
     */
    protected final void replaceCurrentOperation(SwPackage.SwOperation op) {
        removeCurrentOperation();
        this.operations.add(0, op);
    }

    protected void clearOperationQueue() {
        this.operations.clear();
    }

    protected final boolean hasMoreOperations() {
        return !this.operations.isEmpty();
    }

    protected final int getRemainingOperationCount() {
        return this.operations.size();
    }


    @Override
    public PProgressEvent getProgress() {
        // Set current operation as operation name for progress event
        progressEvent.setOperation(getCurrentOperation() != null ? String.valueOf(getCurrentOperation()) : null);
        return progressEvent;
    }

    protected void setProgress(PProgressEvent progress) {
        this.progressEvent = progress;
    }

    /**
     * Empties the queue, so the current operation becomes null and the next model operation can
     * report completion.
     */
    @Override
    public void cancel() {
        // Cancel existing operations
        while (hasMoreOperations()) {
            removeCurrentOperation();
        }
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE)
            .append("targetUnitSdn", targetUnitSdn)
            .append("taskType", taskType)
            .append("progressEvent", progressEvent)
            .append("currentOperation", getCurrentOperation())
        .toString();
    } // end toString()

    @Override
    public final boolean isUserConfirmationNeeded() {
        return userConfirmationNeeded;
    }
}
