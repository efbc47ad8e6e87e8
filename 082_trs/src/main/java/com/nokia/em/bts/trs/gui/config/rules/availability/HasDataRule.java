package com.nokia.em.bts.trs.gui.config.rules.availability;

import com.nokia.em.bts.trs.gui.config.rules.AbstractGuiStateListener;
import com.nokia.em.bts.trs.gui.main.EmMainControl;

/** Enables an action only if data is available. */
public class HasDataRule extends AbstractGuiStateListener {

	public HasDataRule() {
		// Starts disabled so the action stays off until the first state check finds data.
		setEnabled(false);
	}

	/**{@inheritDoc}*/
	@Override
	protected void beforeStateCheck(EmMainControl guiControl) {
		// Recomputed on every state check, so it follows data being loaded or cleared.
		setEnabled(hasData(guiControl));
	}
}
