/*
 * Copies the model-code field's text into the panel's HardwareModel on each edit; `p.super()`
 * binds this inner adapter to that panel. Empty text stores null, then the empty text when
 * `singleFlag` is nonzero.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.hwmodel.HardwareModel;

import javax.swing.event.DocumentEvent;

class OFieldListener extends BasePanel.DocumentListenerAdapter {
	final RangeFieldsPanel panel;

	OFieldListener(RangeFieldsPanel p) {
		p.super();
		this.panel = p;
	}

	@Override
	void onDocumentChanged(DocumentEvent event) {
		if(textOf(event).isEmpty())
		{
			((HardwareModel) panel.model).setModelCode(null);
			if(ValidatingBalloonPanel.singleFlag==0) {return; }			
		}
		((HardwareModel) panel.model).setModelCode(textOf(event));
	}
}
