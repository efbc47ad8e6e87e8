/*
 * Pushes each change of the watched document's text into the owning panel's form as its vendor,
 * replacing the previous value.
 */
package com.nokia.em.bts.common.commissioning.view;

import javax.swing.event.DocumentEvent;

class VendorTextListener extends CommissioningBasePanel.DocumentChangeAdapter {

	private final CommissioningBasePanel owner;

	VendorTextListener(CommissioningBasePanel owner) {
		owner.super();
		this.owner = owner;

	}

	@Override
	public void onDocumentChanged(DocumentEvent event) {
		owner.form.setVendor(getText(event));
	}
}
