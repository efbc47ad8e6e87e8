/*
 * Calls the panel's hide handler when a change to one specific property arrives; events for other
 * properties, and any arriving before the panel is marked initialized, are ignored.
 */
package com.nokia.em.poseidon.services.alarmsview;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class PropertyChangeHandler implements PropertyChangeListener {
	final AlarmsPanel panel;
	
	private final static String propertyName = "";

	PropertyChangeHandler(AlarmsPanel panel) {
		super();
		this.panel = panel;
	}

	public void propertyChange( PropertyChangeEvent evt ) {
		if (evt.getPropertyName().equals(propertyName) && panel.initialized) {
			panel.onHide();
		}
		return;
	}
}
