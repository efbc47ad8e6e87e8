package com.jalsalor.widgets.print;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Prints with the chosen settings when the print button is pressed.
 */
class PrintActionListener implements ActionListener {
	final PrintSettingsDialog dialog;

	PrintActionListener(final PrintSettingsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// All printing work is delegated to the dialog, using the settings it currently shows.
		this.dialog.print();
	}
}
