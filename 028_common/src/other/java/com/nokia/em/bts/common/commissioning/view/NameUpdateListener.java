/*
 * Hands the text from each document change to the panel handler's updateName; panel.super()
 * supplies the enclosing panel the inner TextChangeAdapter superclass requires.
 */
package com.nokia.em.bts.common.commissioning.view;

import javax.swing.event.DocumentEvent;

class NameUpdateListener extends AntennaPanelBase.TextChangeAdapter {

	final AntennaPanelBase panel;
	
	NameUpdateListener(AntennaPanelBase panel) {
		panel.super();
		this.panel = panel;
	}

	@Override
	void onTextChanged                                                                   (DocumentEvent        event) {
		this.panel.handler.updateName(getText(event));
	}
}
