/*
 * Hands each -module parameter value, in the order given, to the ConfigurationManager singleton to
 * be loaded as a module.
 */
package com.nokia.em.poseidon.plugin.properties;

import com.nokia.em.poseidon.plugin.conf.ConfigurationException;
import com.nokia.em.poseidon.plugin.conf.ConfigurationManager;

import java.util.List;

import org.apache.log4j.Logger;

/**     
 * Handles -module parameter and loads the module through the 
 * ConfigurationManager.
 *
 */
public class ModulePropertyHandler implements PropertyHandler{


    /** {@inheritDoc} */
    public void invoke(List<String> parameterValues) throws ConfigurationException {
        for (String moduleFile : parameterValues) {           
            Logger.getLogger(getClass()).trace("Loading extension library file: " + moduleFile);
            // Any exception from loadModule is not caught here, so it ends the loop and later
            // modules in the list stay unloaded.
            ConfigurationManager.getInstance().loadModule(moduleFile);
        }
    }
}
