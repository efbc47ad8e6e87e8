package com.nokia.em.poseidon.plugin.properties;

import com.nokia.em.poseidon.plugin.conf.ConfigurationException;
import com.nokia.em.poseidon.plugin.conf.ConfigurationManager;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * Class responsible of loading configuration files based on properties. Adds the configuration
 * to the configuration manager.
 */
public class ConfFilePropertyHandler implements PropertyHandler {

    /**
     *
     * {@inheritDoc}
     */
    public void invoke(List<String> values) throws ConfigurationException {
        // poseidon.xml is default configuration file that is loaded if no other file or application
        // is given as command line parameter.
        for (String confFile : values) {
            Logger.getLogger(this.getClass()).trace("Loading configuration file: " + confFile);

            // Only the default poseidon.xml may be missing without error, because it is also tried
            // when nothing is given on the command line; any other file that fails propagates its
            // ConfigurationException.
            if ("poseidon.xml".equals(confFile)) {
                try {
                    ConfigurationManager.getInstance().insertConfiguration(confFile);
                } catch (ConfigurationException exeption) {
                    Logger.getLogger(this.getClass()).debug("The " + confFile +
                            " failed to load. Poseidon tries to " +
                            "load this default configuration file if no configuration file or application is given " +
                            "as command line parameter. If the Poseidon is desired to be started this way this " +
                            "exception can be ignored.");
                }
            } else {
                ConfigurationManager.getInstance().insertConfiguration(confFile);
            }

        }

    }
}
