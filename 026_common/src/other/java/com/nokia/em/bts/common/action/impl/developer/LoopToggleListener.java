/*
 * Stores the loop checkbox's state under a preference key on each click and mirrors it into the
 * owning action's loopEnabled flag.
 */
package com.nokia.em.bts.common.action.impl.developer;

import com.nokia.em.poseidon.util.Settings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

class LoopToggleListener implements ActionListener {
	final JCheckBox loopCheckBox;
	final AutoFillAction.SettingsDialog dialog;
	private static final String loopPrefName = AutoFillAction.decode("", 8, 22, 72, 120, 18);

	LoopToggleListener(AutoFillAction.SettingsDialog dialog, JCheckBox loopCheckBox) {

		this.dialog = dialog;
		this.loopCheckBox = loopCheckBox;
	}

	public void actionPerformed(ActionEvent e) {

		Settings.getInstance().putBoolean(loopPrefName, loopCheckBox.isSelected());
		// Setting the owner's field as well as Settings keeps the live action and the stored
		// preference in agreement.
		dialog.owner.loopEnabled = loopCheckBox.isSelected();
	}
}
