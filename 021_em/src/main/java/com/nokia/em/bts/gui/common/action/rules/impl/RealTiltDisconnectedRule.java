/*
 * Enables the action while the antenna connect controller reports not connected, the inverse of
 * the connected rule, by listening for CONNECTED_PROPERTY changes.
 */
package com.nokia.em.bts.gui.common.action.rules.impl;

import com.nokia.em.bts.common.antenna.AntennaConnectController;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.action.ActionRule;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class RealTiltDisconnectedRule 
extends ActionRule 
implements PropertyChangeListener {

	public RealTiltDisconnectedRule() {
		
		PoseidonRuntime.getRuntime().getService(AntennaConnectController.class).addPropertyChangeListener(
        		"CONNECTED_PROPERTY", this);
		
		// Only while a snapshot is opening does it ask the controller to refresh its connection
		// state; registering first lets any change that refresh reports reach this rule.
		if (ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
			PoseidonRuntime.getRuntime().getService(AntennaConnectController.class).updateConnectionState();
		}
	}

	public void propertyChange(PropertyChangeEvent evt) {
		setEnabled(!(Boolean) evt.getNewValue());
	}

}
