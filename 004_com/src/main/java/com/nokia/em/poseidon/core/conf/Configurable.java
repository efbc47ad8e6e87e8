package com.nokia.em.poseidon.core.conf;

import com.nokia.em.poseidon.plugin.conf.Plugin;

/**
 * A plug-in that is given the details of its plug-in configuration (name, class, version and
 * parameters) when the framework creates it.
 */
public interface Configurable {

    /**
     * @param details the plug-in's configuration
     */
    void setPluginDetails(Plugin details);
}
