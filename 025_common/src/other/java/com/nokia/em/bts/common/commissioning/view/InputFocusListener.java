/*
 * Focus listener on the input field: losing focus makes the model update its text values, and
 * gaining focus does nothing.
 */
package com.nokia.em.bts.common.commissioning.view;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class InputFocusListener implements FocusListener {
	final AbstractAisgMhaView view;

	InputFocusListener(AbstractAisgMhaView view) {
		this.view = view;
	}

	@Override
	public void focusGained(FocusEvent e) {
	}

	@Override
	public void focusLost(FocusEvent e) {
		view.getModel2().updateTextValues();
	}
}
