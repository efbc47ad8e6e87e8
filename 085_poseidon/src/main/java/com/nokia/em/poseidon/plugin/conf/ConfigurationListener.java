package com.nokia.em.poseidon.plugin.conf;

/**
 * Listens for configurations inserted into and executed by the ConfigurationManager.
 */
public interface ConfigurationListener {

    /**
     * A configuration was merged into the current one; its plugins are not started yet.
     */
    void configurationInserted(ConfigurationEvent event) throws ConfigurationException;

    /**
     * The plugins of a configuration were created and registered.
     */
    void configurationExecuted(ConfigurationEvent event) throws ConfigurationException;
}
