package com.nokia.em.poseidon.plugin.object;

import com.nokia.em.poseidon.plugin.registry.PluginRegistry;

/**
 * Represents plugin registry for general kind of objects.
 *
 */
public class ObjectRegistry extends PluginRegistry<Object>{

    public ObjectRegistry() {
    }

    public ObjectRegistry(Object bundleId) {
        super(bundleId);
    }

}
