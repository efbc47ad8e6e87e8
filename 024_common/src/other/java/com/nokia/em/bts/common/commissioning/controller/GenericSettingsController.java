/*
 * Wizard controller whose only behavior beyond the base class is a fixed label, decoded at class
 * load, and clearing the modified flag on every activation before the base activation logic runs.
 */
package com.nokia.em.bts.common.commissioning.controller;

import com.nokia.em.bts.common.commissioning.model.CommissioningModel;
import com.nokia.em.bts.common.commissioning.view.eqview.LocalCellAction;

public class GenericSettingsController extends ControlFlags {
	public GenericSettingsController(String key, CommissioningModel model, LocalCellAction action) {
		super(key, model, action);
	}
	
	@Override
	public boolean onActivate() {
		// Clearing the flag first means any change the base activation reports starts from an
		// unmodified state.
		setModified(false);
		return super.onActivate();
	}
	
	@Override
	protected String getLabel() {
		return label;
	}

	private static final String label = decode("");

	// strings are stored masked and unmasked when the class is loaded
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int index = 0;
		do {
			int mask;
			// The mask repeats every five characters; each character is XORed in place, and the
			// result is interned.
			switch (index % 5) {
			case 0:
				mask = 4;
				break;
			case 1:
				mask = 75;
				break;
			case 2:
				mask = 29;
				break;
			case 3:
				mask = 117;
				break;
			default:
				mask = 24;
				break;
			}
			chars[index] = (char) (chars[index] ^ mask);
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

}
