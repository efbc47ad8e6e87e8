package com.nokia.em.poseidon.plugin.properties;

import com.nokia.em.poseidon.plugin.conf.ConfigurationException;
import com.nokia.em.poseidon.plugin.conf.ConfigurationManager;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * Handles -conffile parameter values and inserts the configuration to Poseidon.
 *
 */
public class ConfFilePropertyHandler implements PropertyHandler {

    /**
     * {@inheritDoc}
     * Loads configuration files - -conffile values.
     */
    public void invoke(List<String> parameterValues) throws ConfigurationException {

        // Files are inserted in the given order, and a failure stops the ones after it.
        for (String confFile : parameterValues) {
            Logger.getLogger(getClass()).trace("Loading configuration file: " + confFile);

            /*
            * A failure to load the default poseidon.xml is only logged and swallowed, so that Poseidon does not
            * stop because of it. Any other configuration file that fails to load stops the execution.
            */

            if ("poseidon.xml".equals(confFile)) {
                // Only the exact name poseidon.xml is treated as the optional default; a path to
                // it fails hard.
                try {
                    ConfigurationManager.getInstance().applyFromPath(confFile);
                } catch (ConfigurationException e) {
                    Logger.getLogger(getClass()).debug("The " + confFile + " failed to load. Poseidon tries to "
                            + "load this default configuration file if no configuration file or application is given "
                            + "as command line parameter. If the Poseidon is desired to be started this way this "
                            + "exception can be ignored.", e);

                }
            } else {
                ConfigurationManager.getInstance().applyFromPath(confFile);
            }
        }
    }

}
