package com.nokia.em.poseidon.plugin.service;

/**
 * A service plug-in, started when first used and stopped when Poseidon closes.
 */
public interface Service {

    void start();

    /**
     * Called when Poseidon closes, for a service that was started.
     */
    void stop();
}
