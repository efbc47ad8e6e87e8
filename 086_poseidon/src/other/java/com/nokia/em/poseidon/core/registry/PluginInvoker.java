package com.nokia.em.poseidon.core.registry;

import com.nokia.em.poseidon.core.ManagedPoseidon;
import com.nokia.em.poseidon.core.conf.ConfigurationException;
import com.nokia.em.poseidon.util.PCmdLineParams;

/**
 * <p>Interface for creating plugin instances.</p>
 *
 */
public interface PluginInvoker 
{
	/**
	 * Create a new instance of the given plugin class.
	 * Implementations may inject command-line parameters into the new instance
	 * and start it.
	 * @param pScope			scope where the plugin is running.
	 * @param pPluginClass	class of the plugin.
	 * @param pPluginName	name under which the plugin is registered.
	 * @param pPluginTypeName	type name under which the plugin is registered, if necessary.
	 * @param pCmdLineParams parameters to be injected.
	 */
	public Object invoke(ManagedPoseidon pScope, Class pPluginClass, String pPluginName, String pPluginTypeName, PCmdLineParams pCmdLineParams) 
		throws ConfigurationException;
	
}
