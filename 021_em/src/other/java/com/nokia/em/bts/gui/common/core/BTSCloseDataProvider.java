package com.nokia.em.bts.gui.common.core;

import com.nokia.em.sitemgr.operations.close.CloseDataProvider;
import com.nokia.em.sitemgr.operations.close.DataSaveStatus;
import com.nokia.em.sitemgr.operations.close.SaveDetail;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Notification lister for data close lifecycle. 
 */
public class BTSCloseDataProvider implements CloseDataProvider {
    /**  Listener set */
    private Set<DataSaveStatusListener> myDataSaveStatusListeners = new CopyOnWriteArraySet<DataSaveStatusListener>();
    
    /** 
     * @see com.nokia.em.sitemgr.operations.close.CloseDataProvider#hasUnsavedData()
     */
    public DataSaveStatus hasUnsavedData() {
        DataSaveStatus status = new DataSaveStatus();
        // The set is copy-on-write, so listeners can be added or removed while this loop runs
        // without affecting the current pass.
        for (DataSaveStatusListener listener: myDataSaveStatusListeners) {
            DataSaveStatus statusRep = listener.reportSaveStatus();
            
            // A null report counts as saved. Any single unsaved report marks the combined status
            // unsaved and contributes its details; a null details list contributes nothing.
            if(statusRep != null && !statusRep.isDataSaved()) {
                List<SaveDetail> details = statusRep.getDetails();
                // The combined status is unsaved if at least one listener reports unsaved data.
                status.setDataSaved(false);
                
                if(details != null) {
                    for(SaveDetail detail : details) {
                        status.addDetail(detail);
                    }
                }
            }
        }
        return status;
    }

    /**
     * Adds data save status listener to this class.
     * @param aListener listener to be notified of data save status.
     */
    public void addDataSaveStatusListener(final DataSaveStatusListener aListener) {
        // Because the listeners are held in a set, adding the same listener twice registers it
        // only once.
        myDataSaveStatusListeners.add(aListener);
    }
    
    /**
     * Removes data save status listener from this class.
     * @param aListener listener to be removed from this class.
     */
    public void removeDataSaveStatusListener(final DataSaveStatusListener aListener) {
        myDataSaveStatusListeners.remove(aListener);
    }
    
    /**
     * Remove all listeners. 
     */
    public void clearListeners() {
        myDataSaveStatusListeners.clear();
    }

}
