package com.nokia.em.bts.common.dialog;

import javax.swing.JDialog;

/**
 * Dialog state event information.
 *
 */
public class DialogStateEvent {

	/**
	 * Attach dialog information.
	 * @param dialog
	 *            dialog being opened/closed.
	 */
	public void attachDialog(JDialog dialog) {
		// The dialog is attached after the event is created and may be null until this is called.
		this.myDialog = dialog;
	}

	/**
	 * Get dialog.
	 * @return dialog of the event.
	 */
	public JDialog getDialog() {
		return this.myDialog;
	}

	/** JDialog. */
	private JDialog myDialog;
}
