package com.nokia.em.poseidon.plugin.registry;

import java.util.EventObject;

/**
 * This class represents the plugin registry
 * event.
 *
 */
public class PluginRegistryEvent extends EventObject {

  /**
   * May be null; only the source is checked by EventObject.
   */
  private Object myPlugin;

  /**
   * Constructor.
   * @param source
   * @param plugin
   */
  public PluginRegistryEvent( Object source, Object plugin) {
    super( source);
    myPlugin = plugin;
  }

  /**
   * Method that returns the plugin of the event.
   * @return
   */
  public Object getPlugin() {
    return myPlugin;
  }
}
