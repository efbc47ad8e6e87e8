package com.nokia.em.poseidon.core.registry;

import java.util.EventObject;

/**
 * Event object to be sent to object that listen to changes in plugin registries.
 * Carries the plugin concerned.
 *
 */
public class RegistryEvent extends EventObject
{
	private Object plugin;
  
  
	public RegistryEvent(Object pSource, Object pPlugin)
	{
		super(pSource);
		plugin = pPlugin;
	}
  
	public Object getPlugin()
	{
		return plugin;
	}
}
