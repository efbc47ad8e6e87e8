package com.nokia.em.bts.common.test;

import com.nokia.em.bts.rp.master.snapshot.SaverProgressListener;

/**
 * Tests handlers for saving test data to the file in snapshot.
 */
public interface TestSnapshotHandler {

    /**
     * Saves multiple tests data.
     * @param url 
     * @param listener 
     * @param localizationRequired 
     * @return boolean 
     */
    boolean saveTestData(String url, SaverProgressListener listener, boolean localizationRequired);
    
    /**
     * Reads test data back from a snapshot file. No result or error is reported to the caller.
     */
    void readSnapshotFile();
    
}
