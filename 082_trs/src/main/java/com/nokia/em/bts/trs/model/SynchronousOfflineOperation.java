package com.nokia.em.bts.trs.model;

import java.util.Collection;

/**
 * Synchronous offline operation that completes immediately when run.
 */
public class SynchronousOfflineOperation extends ModelOperationImpl {

    /**
     * @param group The ModelGroup to refer as being operated on.
     * @param operationType type of operation
     * @param modelObjects list of objects which are recorded in transactions
     */
    public SynchronousOfflineOperation(final ModelGroupImpl group, final int operationType,
            final Collection<? extends ModelObject> modelObjects) {
        // The tracked objects are set as the response up front, because run() completes without
        // doing any work.
        super(group, null, operationType);
        setResponse(modelObjects);
    }

    /**
     * Constructs a ModelOperation with a specified operation-type, and instance execution order.
     * 
     * @param group modelgroup to operate on
     * @param operationType Type of operation
     * @param modelObjects list of objects to track
     * @param order operation execution order
     */
    public SynchronousOfflineOperation(final ModelGroupImpl group, final int operationType,
            final Collection<? extends ModelObject> modelObjects, OperationExecutionOrder order) {
        super(group, null, operationType, order);
        setResponse(modelObjects);
    }

    /**
     * Marks the operation as completed and logs the message as appropriate.
     * 
     * @see com.nokia.em.bts.trs.model.ModelOperationImpl#run()
     */
    @Override
    public void run() {
        // An operation runs at most once. Calling run() while it is running or after it has
        // completed throws Error.
        if (!isRunning() && !isCompleted()) {
            myLogger.debug("Operation Started: " + this.getClass().getName());
            // The operation is registered as ongoing and then completed within this same call, on
            // the caller's thread.
            myIsRunning = true;

            // Keep track of the ongoing operations.
            getModelGroup().getModelRootImpl().addOngoingOperation(this);

            // in this method we pretend to have finished instantly
            processCompletion();
        }
        else {
            throw new Error("Could not run operation. It is already running or completed: " + this.getClass().getName());
        }
    }
}
