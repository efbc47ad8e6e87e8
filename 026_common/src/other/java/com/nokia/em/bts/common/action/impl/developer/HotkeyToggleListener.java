/*
 * Reacts to the hotkey checkbox by storing its state in the shared Settings store, enabling or
 * disabling the key label and key list to match, and attaching or detaching the owner's key-event
 * listener with the AWT toolkit.
 */
package com.nokia.em.bts.common.action.impl.developer;

import com.nokia.em.bts.common.util.ui.DialogView;
import com.nokia.em.poseidon.util.Settings;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;

class HotkeyToggleListener implements ActionListener {
	final JCheckBox hotkeyCheckbox;
	final JLabel keyLabel;
	final JComboBox keyList;
	final AutoFillAction.SettingsDialog dialog;
	private static final String hotkeyPrefName = AutoFillAction.decode("", 16, 67, 123, 70, 46);

	HotkeyToggleListener(AutoFillAction.SettingsDialog dialog, JCheckBox hotkeyCheckbox, JLabel keyLabel, JComboBox keyList) {

		this.dialog = dialog;
		this.hotkeyCheckbox = hotkeyCheckbox;
		this.keyLabel = keyLabel;
		this.keyList = keyList;
	}

	public void actionPerformed(ActionEvent e) {
		// The checkbox state is saved first, under a preference name decoded once per class.
		Settings.getInstance().putBoolean(hotkeyPrefName, hotkeyCheckbox.isSelected());
		keyLabel.setEnabled(hotkeyCheckbox.isSelected());
		keyList.setEnabled(hotkeyCheckbox.isSelected());
		if (hotkeyCheckbox.isSelected()) {
			// A ticked box scans the toolkit's global listeners, and an existing HotkeyListener
			// ends the method so no second copy is registered.
			for (AWTEventListener listener : Toolkit.getDefaultToolkit().getAWTEventListeners()) {
				if (listener instanceof AutoFillAction.HotkeyListener) {
					return;
				}
				if (AutoFillAction.stopRequested) {
					DialogView.counter++;
					break;
				}
			}

			// KEY_EVENT_MASK limits this listener to key events from every window in the
			// application.
			Toolkit.getDefaultToolkit().addAWTEventListener(dialog.owner.hotkeyListener, AWTEvent.KEY_EVENT_MASK);
			if (!AutoFillAction.stopRequested) {
				return;
			}
		}
		// An unticked box falls through to here, detaching the owner's hotkey listener from global
		// key events.
		Toolkit.getDefaultToolkit().removeAWTEventListener(dialog.owner.hotkeyListener);
	}
}
