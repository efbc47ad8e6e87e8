/*
 * Records the chosen item of a selection component as text: on each item state change it passes
 * the item's toString() to NotificationManager under this class's key.
 */
package com.nokia.em.bts.common.action.impl.developer;

import com.nokia.em.poseidon.util.NotificationManager;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class PreferenceItemListener implements ItemListener { // NOSONAR
	private transient static final String preferenceKey;
	static {
		char[] cs = "".toCharArray();
		for (int i = 0; i < cs.length; i++) {
			cs[i] ^= (char) (i % 5 == 0 ? 34 : i % 5 == 1 ? 37 : i % 5 == 2 ? 1 : i % 5 == 3 ? 79 : 56);
		}
		preferenceKey = new String(cs).intern();
	}
	final AutoFillAction.SettingsDialog dialog;

	PreferenceItemListener(AutoFillAction.SettingsDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * Deselection events are not filtered out, so a deselected item's text is written as well.
	 */
	public void itemStateChanged(ItemEvent e) {
		NotificationManager.getInstance().setValue(preferenceKey, e.getItem().toString());
	}
}
