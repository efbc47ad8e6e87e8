/*
 * When the value field loses focus, rewrites its text in a normalized form built from the owner's
 * split and clean-up helpers.
 */
package com.nokia.em.bts.common.antenna;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class FocusLostAdapter extends FocusAdapter {

	final AntennaFieldsPanel owner;

	FocusLostAdapter(AntennaFieldsPanel aantennafieldspanel) {
		super();
		owner = aantennafieldspanel;
	}

	@Override
	public void focusLost(FocusEvent fe) {
		String value = owner.currentValue();
		// Splits with a limit of 4 on the "." separator.
		String tokens[] = owner.split(value,
				AntennaInfoPanel.FIELD_FOUR, ".");
		owner.valueField.setText(owner.cleanUpText(tokens));
	}

}
