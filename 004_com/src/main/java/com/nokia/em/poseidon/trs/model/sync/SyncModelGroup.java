package com.nokia.em.poseidon.trs.model.sync;

import com.nokia.em.poseidon.trs.model.ModelGroup;

/**
 * This class provides the operations for accessing the synchronization model object.
 */
public interface SyncModelGroup extends ModelGroup
{
    /**
     * Gets the one and only synchronization.
     *
     * @return Synchronization Synchronization object.
     */
    public Synchronization getSynchronization();
}
