package com.jalsalor.widgets.print;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Closes the dialog without printing when the cancel button is pressed.
 */
class CancelActionListener implements ActionListener {
	final PrintSettingsDialog dialog;

	CancelActionListener(final PrintSettingsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// This only disposes the dialog. Nothing is printed on this path.
		this.dialog.dispose();
	}
}
