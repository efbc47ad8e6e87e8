package com.nokia.em.poseidon.services.alarmsview;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Saves the layout when the watched property changes, once the columns have been initialized.
 */
class PropertyChangeRefresher implements PropertyChangeListener
{
	private static final String propertyName = "".intern();
	final AlarmsView owner;
	
	PropertyChangeRefresher(AlarmsView owner)
	{
		this.owner = owner;
	}
	
	public void propertyChange(PropertyChangeEvent evt)
	{
		if (evt.getPropertyName().equals(propertyName) && owner.columnsInitialized) owner.saveLayout();
	}
}
