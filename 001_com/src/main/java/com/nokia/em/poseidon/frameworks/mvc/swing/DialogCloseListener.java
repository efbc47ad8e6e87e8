/*
 * Passes each window-closing event on a dialog to that dialog's onWindowClosing, which decides
 * what closing does.
 */
package com.nokia.em.poseidon.frameworks.mvc.swing;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DialogCloseListener extends WindowAdapter {
	private final DialogView dialog;

	DialogCloseListener(final DialogView aDialog) {
		super();
		dialog = aDialog;
	}

	@Override
	public void windowClosing(final WindowEvent e) {
		dialog.onWindowClosing();
	}
}
