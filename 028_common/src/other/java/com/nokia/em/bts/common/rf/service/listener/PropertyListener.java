package com.nokia.em.bts.common.rf.service.listener;

import com.nokia.em.bts.common.rf.service.util.ViewRegistrar;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * PropertyListener Internal adapter converting received event to ViewRegistrar notifications
 *
 */
public class PropertyListener implements PropertyChangeListener
{
	private ViewRegistrar target;

	/**
	 * Constructor.
	 *
	 * @param target parameter to be used
	 */
	public PropertyListener(final ViewRegistrar target)
	{
		this.target = target;
	}

	@Override
	public void propertyChange(final PropertyChangeEvent event)
	{
		target.propertyChanged(event);
	}
}
