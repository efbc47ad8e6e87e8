/*
 * Wraps a mediator's cancelSnapshotSaving call as a Runnable: run first logs the mediator's public
 * name at debug level and then asks that mediator to cancel.
 */
package com.nokia.em.poseidon.services.snapshot.operations;

import com.nokia.em.poseidon.services.snapshot.PSnapshotMediator;

import org.apache.log4j.Logger;

/**
 * A Runnable object that cancels the snapshot saving.
 */
public class Canceller implements Runnable {

    private PSnapshotMediator myMediator;

    public Canceller(PSnapshotMediator mediator) {
        myMediator = mediator;
    }

    public void run() {
        // The mediator must have a description to look up publicName, since it is read before
        // cancelling.
        Logger.getLogger(getClass()).debug("Requesting mediator to cancel snapshot saving, mediator: " + myMediator.getDescription().getStringProperty("publicName"));
        this.myMediator.cancelSnapshotSaving();
    }
    
}
