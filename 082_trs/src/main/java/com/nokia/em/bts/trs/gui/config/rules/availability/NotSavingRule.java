package com.nokia.em.bts.trs.gui.config.rules.availability;

import com.nokia.em.bts.trs.gui.config.rules.AbstractGuiStateListener;
import com.nokia.em.bts.trs.gui.main.EmMainControl;

/** Enables an action only if data saving is not in progress. */
public class NotSavingRule extends AbstractGuiStateListener {
	
	/**{@inheritDoc}*/
	@Override
	protected void beforeStateCheck(EmMainControl guiControl) {
		// Disabled while changes are being saved, then re-enabled on the next check.
		setEnabled(!guiControl.isSavingChanges());
	}

}
