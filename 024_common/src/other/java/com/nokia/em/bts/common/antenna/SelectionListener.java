package com.nokia.em.bts.common.antenna;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Updates the dialog controls when an antenna checkbox is clicked.
 */
class SelectionListener implements ActionListener {
	final AntennaTestDialog dialog;

	SelectionListener(AntennaTestDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		dialog.onSelectionChanged();
	}
}
