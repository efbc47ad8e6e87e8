package com.nokia.em.poseidon.core.registry;

/**
 * Empty implementation of RegistryListener interface.
 *
 */
public class RegistryListenerAdapter implements RegistryListener
{
  /**
   * @see com.nokia.em.poseidon.core.registry.RegistryListener#pluginAdded(com.nokia.em.poseidon.core.registry.RegistryEvent)
   */
  public void pluginAdded(RegistryEvent pEvent)
  {
  }

  /**
   * @see com.nokia.em.poseidon.core.registry.RegistryListener#pluginRemoved(com.nokia.em.poseidon.core.registry.RegistryEvent)
   */
  public void pluginRemoved(RegistryEvent pEvent)
  {
  }

  /**
   * @see com.nokia.em.poseidon.core.registry.RegistryListener#pluginActivate(com.nokia.em.poseidon.core.registry.RegistryEvent)
   */
  public void pluginActivate(RegistryEvent pEvent)
  {
  }

  /**
   * @see com.nokia.em.poseidon.core.registry.RegistryListener#pluginDeactivate(com.nokia.em.poseidon.core.registry.RegistryEvent)
   */
  public void pluginDeactivate(RegistryEvent pEvent)
  {
  }

  /**
   * @see com.nokia.em.poseidon.core.registry.RegistryListener#pluginsRemoved(com.nokia.em.poseidon.core.registry.RegistryEvent)
   */
  public void pluginsRemoved(RegistryEvent pEvent)
  {
  }

}
