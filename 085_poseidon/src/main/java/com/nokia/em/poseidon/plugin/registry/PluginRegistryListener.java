package com.nokia.em.poseidon.plugin.registry;

/**
 * Listens for items added to and removed from a PluginRegistry.
 */
public interface PluginRegistryListener {

    /**
     * Additions and removals arrive through separate methods, each with the event describing the
     * item.
     */
    void itemAdded(PluginRegistryEvent event);

    void itemRemoved(PluginRegistryEvent event);
}
