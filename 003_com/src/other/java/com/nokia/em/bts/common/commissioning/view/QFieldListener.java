/*
 * Copies the serial-number field's text into the panel's HardwareModel on each edit; `p.super()`
 * binds this inner adapter to that panel. Empty text stores null, then the empty text when
 * `singleFlag` is nonzero.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.hwmodel.HardwareModel;

import javax.swing.event.DocumentEvent;

class QFieldListener extends BasePanel.DocumentListenerAdapter {
	final RangeFieldsPanel panel;

	QFieldListener(RangeFieldsPanel p) {
		p.super();
		this.panel = p;
	}

	@Override
	void onDocumentChanged(DocumentEvent event) {
		if(textOf(event).isEmpty())
		{
			((HardwareModel) panel.model).setSerialNumber((String)null);
			if(ValidatingBalloonPanel.singleFlag==0) {return; }			
		}
		((HardwareModel) panel.model).setSerialNumber(textOf(event));
	}
}
