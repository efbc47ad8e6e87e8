/*
 * Reacts to every document edit by notifying the shared settings of a change, then copying its
 * vendor and serial field values into its tilt model when one is present.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.hwmodel.TiltModel;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class RETSettings$RETDocumentListener implements DocumentListener {

	final RETSettings settings;

	RETSettings$RETDocumentListener(RETSettings settings) {
		this.settings = settings;
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		settings.fireDataChanged();
		syncModel();
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		settings.fireDataChanged();
		syncModel();
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		settings.fireDataChanged();
		syncModel();
	}

	private void syncModel() {
		TiltModel model = settings.getModel();
		// No model means nothing to sync, but the change notification has already been sent.
		if (model == null) {
			return;
		}
		settings.getModel().setProductCode(settings.vendorField.getValue());
		settings.getModel().setSerialNumber(settings.serialField.getValue());
	}
}
