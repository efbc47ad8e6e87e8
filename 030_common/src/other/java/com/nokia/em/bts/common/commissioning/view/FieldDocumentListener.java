/*
 * Document listener for one value field. Every insert, removal or attribute change reruns
 * mandatory marking for all fields, then Save state, then message clearing on the owning panel.
 */
package com.nokia.em.bts.common.commissioning.view;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class FieldDocumentListener implements DocumentListener {

	final com.nokia.em.bts.common.commissioning.view.AbstractLcrPanel.RangedTextField txt;
	final AbstractLcrPanel panel;

	FieldDocumentListener(final AbstractLcrPanel abstractLcrPanel,
			final com.nokia.em.bts.common.commissioning.view.AbstractLcrPanel.RangedTextField txt) {
		this.panel = abstractLcrPanel;
		this.txt = txt;
	}

	@Override
	public void insertUpdate(final DocumentEvent e) {
		updateFromDocument();
	}

	@Override
	public void removeUpdate(final DocumentEvent e) {
		updateFromDocument();
	}

	@Override
	public void changedUpdate(final DocumentEvent e) {
		updateFromDocument();
	}

	/**
	 * Uses the field's current text rather than the event, so all three callbacks behave the same.
	 */
	private void updateFromDocument() {
		final String str = txt.getText();
		panel.validateField(txt, str);
		panel.updateSaveState();
		panel.validateAndMove();
	}

}
