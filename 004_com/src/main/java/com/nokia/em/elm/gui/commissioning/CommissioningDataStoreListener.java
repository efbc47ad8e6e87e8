package com.nokia.em.elm.gui.commissioning;

/**
 * Interface to listen to changes in commissioning related data
 */
public interface CommissioningDataStoreListener {
	  /**
     * Called when the commissioning status of an NE is changed
     * 
     * @param identifier Identifier of the NE whose commissioning status is changed
     * @param newStatus New status of the NE
     */
    void commissioningStatusChanged(String identifier, CommissioningStatus newStatus);
    
    /**
     * Informs about changes in the availability of the datastore
     * @param isAvailable Is data store available
     */
    void commissioningDataStoreAvailabilityChanged(boolean isAvailable);
}
