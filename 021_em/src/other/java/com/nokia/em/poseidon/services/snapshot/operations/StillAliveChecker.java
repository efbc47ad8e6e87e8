/*
 * Callable that reports whether a mediator still responds, by logging the mediator's public name
 * and then boxing the result of its stillAlive call. As a Callable it can be submitted to an
 * executor and its answer read from a Future, for instance with a timeout.
 */
package com.nokia.em.poseidon.services.snapshot.operations;

import com.nokia.em.poseidon.services.snapshot.PSnapshotMediator;

import java.util.concurrent.Callable;

import org.apache.log4j.Logger;

/**
 * A callable which checks if the mediator is still alive.
 */
public class StillAliveChecker implements Callable<Boolean> {

    private PSnapshotMediator myMediator;

    public StillAliveChecker(PSnapshotMediator mediator) {
        myMediator = mediator;
    }

    public Boolean call() {
        Logger.getLogger(getClass()).debug("Querying the mediator whether its alive, mediator: " + myMediator.getDescription().getStringProperty("publicName"));
        boolean result = myMediator.stillAlive();
        return Boolean.valueOf(result);

    }
}
