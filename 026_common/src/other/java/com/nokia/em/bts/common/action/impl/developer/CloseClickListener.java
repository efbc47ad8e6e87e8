/*
 * Hides the auto-fill settings dialog it was built with whenever its button or other action source
 * fires.
 */
package com.nokia.em.bts.common.action.impl.developer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseClickListener implements ActionListener {

	final AutoFillAction.SettingsDialog dialog;

	CloseClickListener(AutoFillAction.SettingsDialog dialog) {

		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		dialog.setVisible(false);
	}
}
