/*
 * Loads each listed i18n configuration file into the shared I18nConfigurator, in list order. The
 * first file that fails to parse is logged with its cause and rethrown as a
 * ConfigurationException, so files after it are never loaded.
 */
package com.nokia.em.poseidon.plugin.properties;

import com.nokia.em.poseidon.frameworks.i18n.ConfigurationFileParsingException;
import com.nokia.em.poseidon.frameworks.i18n.I18nConfigurator;
import com.nokia.em.poseidon.plugin.conf.ConfigurationException;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * Class for handling i18n properties.
 */
public class I18nPropertyHandler implements PropertyHandler {

    /**
     *
     * {@inheritDoc}
     */
    public void invoke(List<String> values) throws ConfigurationException {

        for (String i18nFile : values) {

            Logger logger = Logger.getLogger(this.getClass());
            try {
                logger.trace("Loading i18n file: " + i18nFile);
                I18nConfigurator.getI18nConfigurator().loadConfiguration(i18nFile);
            } catch (ConfigurationFileParsingException e) {
                logger.error("Can not load resource bundle: " + i18nFile, e);
                // The thrown message carries no cause, so the stack trace survives only in the log
                // entry above.
                throw new ConfigurationException("Failed to load the resource bundle: " + i18nFile +
                        " Please see that the file path is correct. For more detailed information, see log file.");
            }
        }
    }

}
