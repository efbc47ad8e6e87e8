/*
 * Pushes each change of the watched document's text into the owning panel's form as its value
 * text, replacing the previous value.
 */
package com.nokia.em.bts.common.commissioning.view;

import javax.swing.event.DocumentEvent;

class ValueTextListener extends CommissioningBasePanel.DocumentChangeAdapter {

	private final CommissioningBasePanel owner;

	ValueTextListener(CommissioningBasePanel owner) {
		owner.super();
		this.owner = owner;

	}

	@Override
	public void onDocumentChanged(DocumentEvent event) {
		owner.form.setValueText(getText(event));
	}
}
