/*
 * Reacts to the hotkey checkbox: it stores the checkbox state through NotificationManager, enables
 * or disables the key label and key list to match, and registers or removes the owner's hotkey
 * listener as a key-event listener on the default AWT toolkit.
 */
package com.nokia.em.bts.common.action.impl.developer;

import com.nokia.em.poseidon.util.NotificationManager;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;

class HotkeyCheckListener implements ActionListener { // NOSONAR
	private transient static final String hotkeyPreferenceKey;
	static {
		char[] cs = "".toCharArray();
		for (int i = 0; i < cs.length; i++) {
			cs[i] ^= (char) (i % 5 == 0 ? 86 : i % 5 == 1 ? 81 : i % 5 == 2 ? 127 : i % 5 == 3 ? 38 : 115);
		}
		hotkeyPreferenceKey = new String(cs).intern();
	}
	final JCheckBox hotkeyCheckbox;
	final JComboBox keyList;
	final JLabel keyLabel;
	final AutoFillAction owner;

	HotkeyCheckListener(AutoFillAction owner, JCheckBox hotkeyBox, JLabel keyLabel, JComboBox keyList) {
		this.owner = owner;
		this.hotkeyCheckbox = hotkeyBox;
		this.keyLabel = keyLabel;
		this.keyList = keyList;
	}

	public void actionPerformed(ActionEvent e) {
		NotificationManager.getInstance().setValue(hotkeyPreferenceKey, hotkeyCheckbox.isSelected());

		keyLabel.setEnabled(hotkeyCheckbox.isSelected());
		keyList.setEnabled(hotkeyCheckbox.isSelected());
		if (hotkeyCheckbox.isSelected()) {

			// Any AutoFillAction.HotkeyListener already registered with the toolkit, not only the
			// owner's own, ends the method here, so ticking the box again does not add a second
			// listener.
			for (AWTEventListener list : Toolkit.getDefaultToolkit().getAWTEventListeners()) {
				if (list instanceof AutoFillAction.HotkeyListener) {
					return; // listener added before
				}
			}

			Toolkit.getDefaultToolkit().addAWTEventListener(owner.hotkeyListener, AWTEvent.KEY_EVENT_MASK);
		} else {
			// Unticking removes the owner's listener; the toolkit ignores removal of a listener
			// that was never added.
			Toolkit.getDefaultToolkit().removeAWTEventListener(owner.hotkeyListener);
		}
	}
}
