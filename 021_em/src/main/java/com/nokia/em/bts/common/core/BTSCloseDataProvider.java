package com.nokia.em.bts.common.core;

import com.nokia.em.sitemgr.operations.close.CloseDataProvider;
import com.nokia.em.poseidon.core.DataSaveStatus;
import com.nokia.em.poseidon.core.SaveDetail;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Collects the data save status from the registered listeners and passes it to the close operation.
 */
public class BTSCloseDataProvider implements CloseDataProvider {

    /**
     * Copy-on-write, so listeners may add or remove themselves while hasUnsavedData is iterating.
     */
    private Set<DataSaveStatusListener> myDataSaveStatusListeners = new CopyOnWriteArraySet<DataSaveStatusListener>();

    /**
     * Implementation of the CloseDataProvider interface. This method is called by the close
     * operation and passes the data status information from the registered listeners to the close
     * operation.
     * 
     * @return The data status information.
     */
    public DataSaveStatus hasUnsavedData() {
        // Starts out as saved and becomes unsaved only if some listener reports unsaved data.
        DataSaveStatus status = new DataSaveStatus();

        // Loop through listeners
        for (DataSaveStatusListener listener : myDataSaveStatusListeners) {

            DataSaveStatus newStatus = listener.reportSaveStatus();
            // A null status counts as saved; a saved status contributes no details.
            if ((newStatus == null) || (newStatus.isDataSaved())) {
                continue;
            }

            // Read details from data status
            List<SaveDetail> details = newStatus.getDetails();

            // Set current data as changed
            status.setDataSaved(false);

            // Loop through details
            if (details != null) {
                // Details from all listeners with unsaved data are merged in listener iteration
                // order.
                for (SaveDetail detail : details) {
                    status.addDetail(detail);
                }
            }
        }
        return status;
    }

    /**
     * Adds new data save status event listener to list.
     * 
     * @param aListener
     *            to be added.
     */
    public void addDataSaveStatusListener(DataSaveStatusListener aListener) {
        myDataSaveStatusListeners.add(aListener);
    }

    /**
     * Removes the given listener from the set.
     * 
     * @param aListener The listener to be removed.
     */
    public void removeDataSaveStatusListener(DataSaveStatusListener aListener) {
        myDataSaveStatusListeners.remove(aListener);
    }

    /**
     * Removes all listeners from the set.
     */
    public void clearListeners() {
        myDataSaveStatusListeners.clear();
    }

}
