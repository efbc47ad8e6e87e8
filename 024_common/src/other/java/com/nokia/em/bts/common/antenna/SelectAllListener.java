/*
 * Forwards clicks on the dialog's select-all checkbox to the dialog that registered this listener.
 */
package com.nokia.em.bts.common.antenna;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Selects/deselects all checkboxes.
 */
class SelectAllListener implements ActionListener {
	final AntennaTestDialog dialog;

	SelectAllListener(AntennaTestDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The dialog reads the checkbox state itself, so the event is not used.
		dialog.toggleAllSelections();
	}
}
