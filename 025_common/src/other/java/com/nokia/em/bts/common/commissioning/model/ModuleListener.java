package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.poseidon.frameworks.raml.RamlMessage;

import java.util.List;

/**
 * Listener interface for module changes.
 */
public interface ModuleListener {

    /**
     * Method is called when a module has changed.
     * 
     * @param message - message describing the change
     */
    void onModuleChanged(RamlMessage message);

    /**
     * Method can be used for checking modules.
     * 
     * @param processName - process name
     * @param messages - messages to check
     * @return true if modules are correct otherwise false
     */
    boolean checkModules(String processName, List<RamlMessage> messages);

}
