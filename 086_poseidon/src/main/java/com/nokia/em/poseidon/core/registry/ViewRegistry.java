package com.nokia.em.poseidon.core.registry;

import com.nokia.em.poseidon.plugin.registry.PluginRegistry;

/**
 * <p>
 * Registry for views.
 * 
 */
public class ViewRegistry extends PluginRegistry<Object>
{
}
