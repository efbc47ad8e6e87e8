/*
 * Saves the key chosen in the auto-fill dialog's key list as a setting whenever its selection
 * changes.
 */
package com.nokia.em.bts.common.action.impl.developer;

import com.nokia.em.poseidon.util.SettingsRegistry;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class KeyChoiceListener implements ItemListener {

	final AutoFillAction.AutoFillDialog dialog;
	private static final String keyChoiceText = AutoFillAction.decode("", 24, 24, 102, 41, 71);

	KeyChoiceListener(final AutoFillAction.AutoFillDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void itemStateChanged(ItemEvent e) {
		// A combo box fires a deselect for the old item before the select for the new one, so the
		// new item's text is written last and stays.
		SettingsRegistry.getInstance().putValue(keyChoiceText, e.getItem().toString());
	}
}
