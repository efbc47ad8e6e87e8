/*
 * Runnable that asks one mediator to save its snapshot data to a given URL at a given snapshot
 * level, after logging the mediator's public name and the URL at debug level. Mediator, URL and
 * level are fixed at construction, so every run repeats the same request.
 */
package com.nokia.em.poseidon.services.snapshot.operations;

import com.nokia.em.poseidon.services.snapshot.PSnapshotConst;
import com.nokia.em.poseidon.services.snapshot.PSnapshotMediator;

import java.net.URL;

import org.apache.log4j.Logger;

/**
 * A Runnable object that requests snapshot save from the mediator.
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

    public void run() {
        Logger.getLogger(getClass()).debug("Requesting mediator to save snapshot, mediator: " + myMediator.getDescription().getStringProperty("publicName") + " URL: " + myMediatorUrl);
        // Nothing is caught here, so any runtime exception from saveSnapshot reaches whatever runs
        // this Runnable.
        myMediator.saveSnapshot(myMediatorUrl, myLevel);
    }

}
