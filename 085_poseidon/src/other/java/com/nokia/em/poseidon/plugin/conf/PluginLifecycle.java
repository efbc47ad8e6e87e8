/*
 * Start and stop hooks that receive a PluginContext and may throw ConfigException.
 */
package com.nokia.em.poseidon.plugin.conf;

public interface PluginLifecycle {

	public void start(PluginContext context) throws ConfigException;
	
	public void stop(PluginContext context) throws ConfigException;
}
