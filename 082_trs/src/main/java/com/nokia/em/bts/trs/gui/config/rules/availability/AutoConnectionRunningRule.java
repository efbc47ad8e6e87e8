/*
 * Keeps an action enabled only while automatic connection is not running, reading the monitor once
 * at construction and then following status events.
 */
package com.nokia.em.bts.trs.gui.config.rules.availability;

import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.action.ActionRule;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/** Enables the action, if auto connection is NOT running */
public final class AutoConnectionRunningRule extends ActionRule implements PropertyChangeListener {

	public AutoConnectionRunningRule() {
		// If no main control is registered, the rule stays enabled and never subscribes.
		setEnabled(true);
		EmMainControl guiControl = PoseidonRuntime.getRuntime().getApplication(EmMainControl.class);
		if (guiControl != null) {
			setEnabled(!guiControl.getAutoConnectionStateMonitor().isRunning());
			guiControl.addStatusListener(this);
		}
	}

	/**{@inheritDoc}*/
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		if ("autoconnection_state".equals(evt.getPropertyName())) {
			// Inverts the new value, so true (running) disables; other property names are ignored.
			setEnabled(!(Boolean) evt.getNewValue());
		}
	}

}
