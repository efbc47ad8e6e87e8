/*
 * Forwards each Start button press to the dialog, which checks the session state before starting
 * the first checked antenna's test.
 */
package com.nokia.em.bts.common.antenna;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Handles a press of the Start button.
 */
class StartButtonListener implements ActionListener {
	final AntennaTestDialog dialog;

	StartButtonListener(AntennaTestDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		dialog.startTests();
	}
}
