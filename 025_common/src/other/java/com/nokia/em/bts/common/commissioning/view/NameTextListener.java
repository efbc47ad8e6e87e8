/*
 * Pushes each change of the watched document's text into the owning panel's form as its name,
 * replacing the previous value.
 */
package com.nokia.em.bts.common.commissioning.view;

import javax.swing.event.DocumentEvent;

class NameTextListener extends CommissioningBasePanel.DocumentChangeAdapter {

	private final CommissioningBasePanel owner;

	NameTextListener(CommissioningBasePanel owner) {
		owner.super();
		this.owner = owner;

	}

	@Override
	void onDocumentChanged(DocumentEvent event) {
		owner.form.setName(getText(event));
	}
}
