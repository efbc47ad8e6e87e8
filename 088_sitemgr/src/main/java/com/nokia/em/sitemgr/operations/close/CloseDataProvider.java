package com.nokia.em.sitemgr.operations.close;

import com.nokia.em.poseidon.core.DataSaveStatus;

/**
 * Tells the close operation whether a manager holds data that closing would lose. A manager adds
 * its provider to the runtime as an object; the provider collects the status from its own
 * listeners.
 */
public interface CloseDataProvider {

    /**
     * Returns the save status of the manager's data.
     * 
     * @return the status, with a detail for each piece of data not saved
     */
    DataSaveStatus hasUnsavedData();
}
