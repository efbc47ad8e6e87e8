package com.nokia.em.bts.gui.common.test;

import com.nokia.em.bts.rp.master.snapshot.SaverProgressListener;

/**
 * Each test view's snapshot persistence, called by TestSnapshotSaver.
 */
public interface TestSnapshotHandler {	
    /**
     * Save the Test data to snapshot file
     * ("XXXX/Test/XXXX.xml") which name was 
     * registered as target file.
     */	
	public boolean saveTestData (String theLocation, SaverProgressListener theProgressListener, boolean theLocaloseRequired);
	
    /**
     * Read the Test data from snapshot file.
     */
    public void readSnapshotFile();
}
