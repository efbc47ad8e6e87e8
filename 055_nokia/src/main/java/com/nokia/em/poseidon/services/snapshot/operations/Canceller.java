package com.nokia.em.poseidon.services.snapshot.operations;

import com.nokia.em.poseidon.services.snapshot.PSnapshotMediator;

import java.util.concurrent.Callable;

import org.apache.log4j.Logger;

/**
 * Class which encapsulates the cancel operation 
 * to mediator. It is needed to be able to use
 * Future interface of service in order to observe
 * the progress of cancel operations and to implement
 * timeout for cancelling threads.
 */
public class Canceller implements Callable {
    /**
     * Mediator to request to cancel.
     */
    private PSnapshotMediator myMediator;
    
    /**
     * Constructs the canceller
     * 
     * @param mediator mediator which we should cancel.
     * 
     */
    public Canceller(PSnapshotMediator mediator) {
        myMediator = mediator;
    }
    
    /**
     * Cancels snapshot saving.
     * 
     * @return Boolean true (it is needed only for java generics).
     */
    @Override
    public Boolean call() {
        // The mediator description is read before cancelling, so a mediator without a description
        // fails here and never receives the cancel request.
        Logger.getLogger(getClass()).debug("Requesting mediator to cancel snapshot saving, mediator: " + 
                myMediator.getDescription().getStringProperty("publicName"));
        // The call blocks this task until the mediator returns, which is what lets a Future
        // timeout on this Callable bound the cancel.
        myMediator.cancelSnapshotSaving();
        // The value is constant; callers learn only that the call finished, not whether the
        // mediator actually stopped.
        return(true);                                                
    }

}
