package com.nokia.em.poseidon.plugin.properties;

import com.nokia.em.poseidon.plugin.conf.ConfigurationException;

import java.util.List;

/**
 * Handles the values of one Poseidon property (command-line or configuration parameter).
 */
public interface PropertyHandler {

    /**
     * Gets every value given for the property; failures are ConfigurationExceptions.
     */
    void invoke(List<String> values) throws ConfigurationException;
}
