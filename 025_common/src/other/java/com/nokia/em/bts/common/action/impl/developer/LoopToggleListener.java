/*
 * Mirrors the loop checkbox into a stored settings flag and into the owner's loopEnabled field
 * each time it is clicked.
 */
package com.nokia.em.bts.common.action.impl.developer;

import com.nokia.em.poseidon.util.SettingsRegistry;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

class LoopToggleListener implements ActionListener {

	final JCheckBox loopCheckBox;
	final AutoFillAction.AutoFillDialog dialog;
	private static final String loopText = AutoFillAction.decode("", 86, 46, 67, 33, 48);

	LoopToggleListener(AutoFillAction.AutoFillDialog dlg, JCheckBox loopCheckBox) {
		this.dialog = dlg;
		this.loopCheckBox = loopCheckBox;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		SettingsRegistry.getInstance().putFlag(loopText, loopCheckBox.isSelected());
		// The owner reads this field directly, so it gets the current choice without going through
		// the settings.
		dialog.owner.loopEnabled = loopCheckBox.isSelected();
	}
}
