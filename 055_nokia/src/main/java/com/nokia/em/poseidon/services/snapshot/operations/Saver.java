/*
 * Packages one mediator's snapshot save, with its target URL and level, as a Runnable that can run
 * on its own thread; run logs the mediator's public name and URL, then delegates the save to the
 * mediator.
 */
package com.nokia.em.poseidon.services.snapshot.operations;

import com.nokia.em.poseidon.services.snapshot.PSnapshotConst;
import com.nokia.em.poseidon.services.snapshot.PSnapshotMediator;

import java.net.URL;

import org.apache.log4j.Logger;

/**
 * This class encapsulates the saving of a single
 * mediator.
 * 
 */
public class Saver implements Runnable {
    
    private PSnapshotMediator myMediator;
    
    private URL myMediatorUrl;

    private PSnapshotConst.SNAPSHOT_LEVEL myLevel = null;
    
    public Saver(PSnapshotMediator mediator, URL mediatorUrl, PSnapshotConst.SNAPSHOT_LEVEL level) {
        myMediator = mediator;
        myMediatorUrl = mediatorUrl;
        myLevel = level;
    }
    
    
    /**
     * Saves the observation of the mediator
     */
    public void run() {
        Logger.getLogger(getClass()).debug(
                "Requesting mediator to save snapshot, mediator: " + myMediator.getDescription().getStringProperty("publicName") + " URL: " + myMediatorUrl);
        // Passes the stored URL and level unchanged; any runtime exception thrown by the mediator
        // leaves run uncaught.
        myMediator.saveSnapshot(myMediatorUrl, myLevel);
    }        
}
