package com.jalsalor.widgets.print;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Reloads the details, trays and paper sizes when another printer is chosen.
 */
class PrinterChangeListener implements ActionListener {
	final PrintSettingsDialog dialog;

	PrinterChangeListener(final PrintSettingsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Runs on every action event it receives, so loadMediaLists must cope with the same
		// printer again.
		this.dialog.loadMediaLists();
	}
}
