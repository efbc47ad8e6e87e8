package com.nokia.em.poseidon.services.snapshot.operations;

import com.nokia.em.poseidon.plugin.operation.OperationException;

/**
 * One step of snapshot saving that the snapshot service runs in turn and shows as a progress step.
 */
public interface PSnapshotCommonOperation {

    /**
     * Runs the step.
     */
    void invoke() throws OperationException;

    /**
     * The name set here is what the progress step shows for this operation.
     */
    void setName(String name);

    String getName();
}
