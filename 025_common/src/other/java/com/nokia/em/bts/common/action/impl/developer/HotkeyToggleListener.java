/*
 * Keeps the auto-fill dialog's hotkey checkbox in step with a stored settings flag, the enabled
 * state of the key label and key list, and the registration of the owner's hotkey listener on the
 * default AWT toolkit.
 */
package com.nokia.em.bts.common.action.impl.developer;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.poseidon.util.SettingsRegistry;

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
	final AutoFillAction.AutoFillDialog dialog;
	private static final String hotkeyToggleText = AutoFillAction.decode("", 106, 113, 14, 89, 73);

	HotkeyToggleListener(AutoFillAction.AutoFillDialog dialog, JCheckBox hotkeyCheckbox, JLabel keyLabel, JComboBox keyList) {
		this.dialog = dialog;
		this.hotkeyCheckbox = hotkeyCheckbox;
		this.keyLabel = keyLabel;
		this.keyList = keyList;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The flag is stored before the listener is touched, so the saved setting follows the
		// checkbox even when registration is skipped.
		SettingsRegistry.getInstance().putFlag(hotkeyToggleText, hotkeyCheckbox.isSelected());
		keyLabel.setEnabled(hotkeyCheckbox.isSelected());
		keyList.setEnabled(hotkeyCheckbox.isSelected());
		if (hotkeyCheckbox.isSelected()) {
			// Scans the toolkit's global listeners first: if any HotkeyListener is already
			// registered it returns, so toggling on twice never adds a second copy.
			AWTEventListener[] l = Toolkit.getDefaultToolkit().getAWTEventListeners();
			for (AWTEventListener awtEventListener : l) {
				if (awtEventListener instanceof AutoFillAction.HotkeyListener) {
					return;
				}
				if (AutoFillAction.stopRequested != 0) {
					ScfUpdateState.counter++;
					break;
				}
			}
			// The event mask means only key events reach this listener.
			Toolkit.getDefaultToolkit().addAWTEventListener(dialog.owner.hotkeyListener, AWTEvent.KEY_EVENT_MASK);
			if (AutoFillAction.stopRequested == 0) {
				return;
			}
		}
		// Reached when the box is cleared, so the owner's listener stops receiving key events.
		Toolkit.getDefaultToolkit().removeAWTEventListener(dialog.owner.hotkeyListener);
	}
}
