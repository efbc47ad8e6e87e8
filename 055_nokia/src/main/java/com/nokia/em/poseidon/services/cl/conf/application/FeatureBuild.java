package com.nokia.em.poseidon.services.cl.conf.application;

/**
 * The feature build number of an interface version; read as 0 when below 100.
 */
public class FeatureBuild extends ValueProvider {

    public FeatureBuild() {
    }

    /**
     * The value is passed to ValueProvider as given; this class does no conversion.
     */
    public FeatureBuild(String value) {
        super(value);
    }
}
