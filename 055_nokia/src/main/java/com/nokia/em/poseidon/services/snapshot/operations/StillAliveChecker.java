package com.nokia.em.poseidon.services.snapshot.operations;

import com.nokia.em.poseidon.services.snapshot.PSnapshotMediator;

import java.util.concurrent.Callable;

import org.apache.log4j.Logger;

/**
 * Class which encapsulates the stillAlive 
 * method of mediator. It is needed to be able to use
 * Future interface of service in order to observe
 * the progress of already merged snapshot and to 
 * be able to implement timeout for this thread.
 */
public class StillAliveChecker implements Callable {
    /**
     * Mediator which is queried.
     */
    private PSnapshotMediator myMediator;
    
    /**
     * Constructor for StillAliveChecker
     * 
     * @param mediator Mediator to be queried.
     */
    public StillAliveChecker(PSnapshotMediator mediator) {
        myMediator = mediator;
    }
    
    /**
     * Call method of Future-interface.
     * 
     * @return Status from still alive operation.
     */
    @Override
    public Boolean call(){
        // Logging reads the mediator description, so a missing description makes the call fail
        // before querying.
        Logger.getLogger(getClass()).debug(
                "Querying the mediator whether its alive, mediator: " + myMediator.getDescription().getStringProperty("publicName"));
                // The mediator's answer is returned directly; a blocked mediator keeps this call
                // open until the caller's Future timeout gives up.
                return myMediator.stillAlive();
    }

}
