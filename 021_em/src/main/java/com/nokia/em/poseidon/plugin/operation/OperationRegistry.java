package com.nokia.em.poseidon.plugin.operation;

import com.nokia.em.poseidon.plugin.registry.PluginRegistry;

/**
 * Registry of the operation plug-ins.
 */
public class OperationRegistry extends PluginRegistry<Operation> {

    /**
     * Both constructors only call the PluginRegistry constructor with the same arguments.
     */
    public OperationRegistry() {
    }

    public OperationRegistry(Object bundleId) {
        super(bundleId);
    }
}
