package com.nokia.em.poseidon.plugin.registry;

/**
 * Adapter class for PluginRegistry listeners
 *
 * @see PluginRegistry
 * @see PluginRegistryListener
 *
 */
public class PluginRegistryListenerAdapter implements PluginRegistryListener{

  /* (non-Javadoc)
   * @see com.nokia.em.poseidon.plugin.registry.PluginRegistryListener#itemAdded(com.nokia.em.poseidon.plugin.registry.PluginRegistryEvent)
   */
  public void itemAdded(PluginRegistryEvent aEvent) {}

  /* (non-Javadoc)
   * @see com.nokia.em.poseidon.plugin.registry.PluginRegistryListener#itemRemoved(com.nokia.em.poseidon.plugin.registry.PluginRegistryEvent)
   */
  public void itemRemoved(PluginRegistryEvent aEvent) {}

}
