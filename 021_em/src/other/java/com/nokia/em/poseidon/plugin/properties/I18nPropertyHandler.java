/*
 * Loads each -i18n parameter value, in the order given, as a resource bundle configuration through
 * the shared I18nConfigurator. A parsing failure is logged with its cause and rethrown as a
 * ConfigurationException that names the file. The throw ends the loop, so the files after the
 * failing one are not loaded.
 */
package com.nokia.em.poseidon.plugin.properties;

import com.nokia.em.poseidon.frameworks.i18n.ConfigurationFileParsingException;
import com.nokia.em.poseidon.frameworks.i18n.I18nConfigurator;
import com.nokia.em.poseidon.plugin.conf.ConfigurationException;

import java.util.List;

import org.apache.log4j.Logger;

/**         
 * Handles -i18n parameter and other parameters defining resource bundle files. 
 */
public class I18nPropertyHandler implements PropertyHandler {

    public void invoke(List<String> parameterValues) throws ConfigurationException {                    

        for (String i18nFile : parameterValues) {
            /* 
            * -i18n parameter loads it's values through the I18nConfigurator.
            */
            Logger logger = Logger.getLogger(getClass());
            try {
                logger.trace("Loading i18n file: " + i18nFile);
                I18nConfigurator.getI18nConfigurator().loadConfiguration(i18nFile);
            } catch (ConfigurationFileParsingException e) {
                logger.error("Can not load resource bundle: " + i18nFile, e);
                // The rethrown exception does not carry the original cause, so the stack trace
                // appears only in the log written just above.
                throw new ConfigurationException("Failed to load the resource bundle: " + i18nFile 
                        + " Please see that the file path is correct. For more detailed information, see log file.");
            }            
        }        
    }

}
