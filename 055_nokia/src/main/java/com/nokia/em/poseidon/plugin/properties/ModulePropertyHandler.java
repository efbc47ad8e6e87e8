/*
 * Hands each listed library path, in order, to the ConfigurationManager singleton so that its jar
 * is added. Nothing here checks the paths or catches errors, so any exception from addJarFromPath
 * stops the loop and reaches the caller.
 */
package com.nokia.em.poseidon.plugin.properties;

import com.nokia.em.poseidon.plugin.conf.ConfigurationException;
import com.nokia.em.poseidon.plugin.conf.ConfigurationManager;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * Class responsible of mapping module jars based on properties.
 */
public class ModulePropertyHandler implements PropertyHandler {

    /**
     *
     * {@inheritDoc}
     */
    public void invoke(List<String> values) throws ConfigurationException {
        for (String libPath : values) {
            Logger.getLogger(this.getClass()).trace("Loading extension library file: " + libPath);
            ConfigurationManager.getInstance().addJarFromPath(libPath);
        }

    }

}
