/*
 * Keeps the loop option in step with its checkbox: each click stores the checkbox state through
 * NotificationManager and copies it into the owner's loopEnabled field.
 */
package com.nokia.em.bts.common.action.impl.developer;

import com.nokia.em.poseidon.util.NotificationManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

class LoopCheckListener implements ActionListener { // NOSONAR
	private transient static final String loopPreferenceKey;
	static {
		char[] cs = "".toCharArray();
		for (int i = 0; i < cs.length; i++) {
			cs[i] ^= (char) (i % 5 == 0 ? 10 : i % 5 == 1 ? 64 : i % 5 == 2 ? 18 : i % 5 == 3 ? 93 : 59);
		}
		loopPreferenceKey = new String(cs).intern();
	}
	final AutoFillAction owner;
	/**
	 * The selection of this checkbox is the only input used; the click event itself is ignored.
	 */
	final JCheckBox loopCheckBox;

	LoopCheckListener(AutoFillAction owner, JCheckBox loopCheckBox) {
		this.owner = owner;
		this.loopCheckBox = loopCheckBox;
	}

	public void actionPerformed(ActionEvent e) {
		NotificationManager.getInstance().setValue(loopPreferenceKey, loopCheckBox.isSelected());
		owner.loopEnabled = loopCheckBox.isSelected();
	}
}
