/*
 * Saves the key chosen in the settings dialog's combo box, as its string form, to the shared
 * Settings store.
 */
package com.nokia.em.bts.common.action.impl.developer;

import com.nokia.em.poseidon.util.Settings;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class KeyChoiceListener implements ItemListener {
	private static final String keyPrefName = AutoFillAction.decode("", 4, 115, 27, 15, 82);

	final AutoFillAction.SettingsDialog dialog;

	KeyChoiceListener(AutoFillAction.SettingsDialog dialog) {

		this.dialog = dialog;
	}

	public void itemStateChanged(ItemEvent event) {

		// JComboBox fires DESELECTED before SELECTED, so the newly chosen item is written last.
		Settings.getInstance().putString(keyPrefName, event.getItem().toString());
	}
}
