/*
 * Lifecycle event that carries an ApplicationStatus along with the standard event source;
 * ReferenceApplication posts one at each lifecycle stage.
 */
package com.nokia.em.poseidon.demos.referenceapp;

import com.nokia.em.poseidon.plugin.application.ApplicationStatus;

import java.util.EventObject;

/**
 * Event that is used to notify application lifecycle.
 */

public class DemoAppStatusEvent extends EventObject {

    /**
     * Stored exactly as passed to the constructor and returned unchanged by the getter.
     */
    protected ApplicationStatus myApplicationStatus;

    /**
     * @param source
     */
    public DemoAppStatusEvent(Object source, ApplicationStatus applicationStatus) {
        super(source);
        myApplicationStatus = applicationStatus;
    }

    public ApplicationStatus getApplicationStatus() {
        return myApplicationStatus;
    }

}
