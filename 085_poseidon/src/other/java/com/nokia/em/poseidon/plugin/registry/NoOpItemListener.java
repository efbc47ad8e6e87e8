package com.nokia.em.poseidon.plugin.registry;

/**
 * Empty implementation of ItemListener.
 * Can be used as premise for a more specific ItemListener.
 */
public class NoOpItemListener implements ItemListener2
{
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void itemAdded(RegistryEvent event)
	{				
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void itemRemoved(RegistryEvent event)
	{				
	}
}
