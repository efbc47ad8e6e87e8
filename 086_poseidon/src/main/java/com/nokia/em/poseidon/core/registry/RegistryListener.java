package com.nokia.em.poseidon.core.registry;

/**
 * Listener for plugin events.
 *
 */
public interface RegistryListener
{
  /**
   * A plugin has been added to the registry.
   */
  public void pluginAdded(RegistryEvent pEvent);
  
  /**
   * A plugin has been removed from the registry.
   */
  public void pluginRemoved(RegistryEvent pEvent);
  
  /**
   * A plugin has been activated.
   */
  public void pluginActivate(RegistryEvent pEvent);

  /**
   * A plugin has been deactivated.
   * This does not mean that the plugin has been deregistered.
   */
  public void pluginDeactivate(RegistryEvent pEvent);
  
  /**
   * All the plugins have been removed from the registry.
   */
  public void pluginsRemoved(RegistryEvent pEvent);
}
