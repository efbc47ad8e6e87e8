package com.nokia.em.poseidon.demos.referenceapp.service;

/**
 * Listens for the data that the demo service sends.
 */
public interface DemoserviceListener {

    /**
     * Receives the descriptions of the registered demo mediators as one string.
     */
    void dataUpdated(String data);
}
