package com.nokia.em.bts.common.synchronisation.model;

import java.util.Vector;

/**
 * Listener for the Frequency Difference Data scenario
 * 
 */
public interface FrequencyDifferenceHistoryDataListener {

    /**
     * Called on success
     * 
     * @param data
     */
    public void frequencyDifferenceDataReceived(Vector data);

    /**
     * Called on start
     */
    public void frequencyDifferenceDataStarted();

    /**
     * Called on failure
     * 
     * @param reason
     */
    public void frequencyDifferenceDataFailed(int reason);
}
