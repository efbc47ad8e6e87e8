package com.nokia.em.bts.common.core;

import com.nokia.em.poseidon.core.DataSaveStatus;

/**
 * This interface is to be implemented by the views that report
 * their data save status.
 */
public interface DataSaveStatusListener {
    
    /**
     * Called to ask the implementor for its data save status.
     *
     * @return the {@link DataSaveStatus} given by the implementor.
     */
    public DataSaveStatus reportSaveStatus();
}
