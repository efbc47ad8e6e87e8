package com.nokia.em.bts.trs.gui.config.rules.availability;

import com.nokia.em.bts.trs.gui.config.rules.AbstractGuiStateListener;
import com.nokia.em.bts.trs.gui.main.EmMainControl;

/** Enables an action only if GUI is not blocked */
public class NotBlockedRule extends AbstractGuiStateListener {

	/**{@inheritDoc}*/
	@Override
	protected void beforeStateCheck(EmMainControl guiControl) {
		// Re-evaluated on each state check; blocking the GUI disables the action.
		setEnabled(!guiControl.isBlocked());
	}
}
