/*
 * Adapts the java.beans PropertyChangeListener callback to a HwModelMonitor by handing each
 * PropertyChangeEvent unchanged to its onPropertyChange method.
 */
package com.nokia.em.bts.common.rf.service.listener;

import com.nokia.em.bts.common.rf.service.util.HwModelMonitor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Relays property changes to {@link HwModelMonitor}.
 */
public class PropertyChangeAdapter implements PropertyChangeListener {

	private HwModelMonitor service;

	public PropertyChangeAdapter(HwModelMonitor service) {
		this.service = service;
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		service.onPropertyChange(evt);
	}
}
