/*
 * Mirrors the antenna connect controller's CONNECTED_PROPERTY: the action starts disabled, is
 * enabled when the property changes to true and disabled when it changes to false.
 */
package com.nokia.em.bts.gui.common.action.rules.impl;

import com.nokia.em.bts.common.antenna.AntennaConnectController;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.action.ActionRule;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class RealTiltConnectedRule 
extends ActionRule 
implements PropertyChangeListener {

	public RealTiltConnectedRule() {
		setEnabled(false);
		
		PoseidonRuntime.getRuntime().getService(AntennaConnectController.class).addPropertyChangeListener(
        		"CONNECTED_PROPERTY", this);
	}

	public void propertyChange(PropertyChangeEvent evt) {
		setEnabled((Boolean) evt.getNewValue());
	}

}
