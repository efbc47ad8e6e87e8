package com.nokia.em.poseidon.services.cl.conf.application;

/**
 * A build number of an interface or manager version, the level below Minor.
 */
public class Build extends ValueProvider {

    /**
     * Leaves the value to the ValueProvider default.
     */
    public Build() {
    }

    public Build(String value) {
        super(value);
    }
}
