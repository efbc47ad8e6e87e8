package com.nokia.em.bts.trs.gui.config.rules.availability;

import com.nokia.em.bts.trs.gui.config.rules.AbstractGuiStateListener;
import com.nokia.em.bts.trs.gui.main.EmMainControl;

/** Enables an action only if no file is being read. */
public class NotReadingFileRule extends AbstractGuiStateListener {

	/**{@inheritDoc}*/
	@Override
	protected void beforeStateCheck(EmMainControl guiControl) {
		// Disabled for as long as a file read is in progress.
		setEnabled(!guiControl.isReadingFile());
	}

}
