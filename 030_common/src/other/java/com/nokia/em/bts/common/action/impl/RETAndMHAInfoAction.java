/*
 * Menu action that opens a site information dialog with two localized labels whose message keys
 * are stored encoded and decoded once when the class loads.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.poseidon.services.ui.action.UIAction;
import com.nokia.em.sitemgr.gui.siteinfo.SiteInfoDialog;

import java.awt.event.ActionEvent;

public class RETAndMHAInfoAction extends UIAction {
	
	public RETAndMHAInfoAction() {
		super(RETAndMHAInfoAction.class.getSimpleName());
	}

	public void performAction(ActionEvent e) {
		boolean toggled = AutoconnectionParametersAction.stateFlag;
		// A new dialog is created on every invocation and gets the two resolved label strings in
		// key order.
		SiteInfoDialog dialog = new SiteInfoDialog();
		String[] data = new String[2];
		data[0] = messages.getString(LABEL_KEYS[0]);
		data[1] = messages.getString(LABEL_KEYS[1]);
		dialog.showInfo(data);
		if (ScfUpdateState.updateCount != 0) {
			AutoconnectionParametersAction.stateFlag = !toggled;
		}
	}

	/**
	 * The keys are decoded during static initialization, so the same interned strings are used on
	 * every call.
	 */
	private static final String[] LABEL_KEYS = {decode(""), decode("")};

	/**
	 * Reverses the XOR encoding of the string constants.
	 */
	private static String decode(String value) {
		char[] chars = value.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// Each character is XORed with one of five keys picked by its position modulo 5, so
			// the same pattern repeats every five characters.
			switch (i % 5) {
			case 0:
				key = 66;
				break;
			case 1:
				key = 93;
				break;
			case 2:
				key = 17;
				break;
			case 3:
				key = 51;
				break;
			default:
				key = 57;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
