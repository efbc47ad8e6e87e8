/*
 * Enables the action while the antenna connect controller's ONLY_DISCONNECT_ALLOWED_PROPERTY is
 * false and disables it when true; no enablement is set here until the first change arrives.
 */
package com.nokia.em.bts.gui.common.action.rules.impl;

import com.nokia.em.bts.common.antenna.AntennaConnectController;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.action.ActionRule;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class RealTiltIdleRule 
extends ActionRule 
implements PropertyChangeListener {

	public RealTiltIdleRule() {
		PoseidonRuntime.getRuntime().getService(AntennaConnectController.class).addPropertyChangeListener(
        		"ONLY_DISCONNECT_ALLOWED_PROPERTY", this);
	}

	public void propertyChange(PropertyChangeEvent evt) {
		setEnabled(!(Boolean) evt.getNewValue());
	}

}
