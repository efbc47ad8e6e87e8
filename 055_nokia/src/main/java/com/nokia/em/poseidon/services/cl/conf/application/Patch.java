package com.nokia.em.poseidon.services.cl.conf.application;

/**
 * The patch number of an interface version.
 */
public class Patch extends ValueProvider {

    public Patch() {
    }

    /**
     * The value is passed to ValueProvider as given.
     */
    public Patch(String value) {
        super(value);
    }
}
