/*
 * When a value field loses focus, writes its text into the field's HwItem as an int, storing 0 for
 * empty text. Elsewhere 0 means no value, as in createValueField and hasOtherValue.
 */
package com.nokia.em.bts.common.commissioning.view;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class FieldFocusListener extends FocusAdapter {

	final com.nokia.em.bts.common.commissioning.view.AbstractLcrPanel.RangedTextField txt;
	final AbstractLcrPanel panel;

	FieldFocusListener(final AbstractLcrPanel abstractLcrPanel,
			final com.nokia.em.bts.common.commissioning.view.AbstractLcrPanel.RangedTextField txt) {
		this.panel = abstractLcrPanel;
		this.txt = txt;
	}

	@Override
	public void focusLost(final FocusEvent e) {
		final String str = txt.getText();
		if (str == null || "".equals(str)) {
			txt.getItem().setValue(0);
		} else {
			txt.getItem().setValue(
					Integer.parseInt(str));
		}
	}
}
