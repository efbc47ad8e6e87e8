/*
 * Passes the text of each document change to the panel handler's updateId; panel.super() binds the
 * inner TextChangeAdapter superclass to that same panel.
 */
package com.nokia.em.bts.common.commissioning.view;

import javax.swing.event.DocumentEvent;

class IdUpdateListener extends AntennaPanelBase.TextChangeAdapter {

	final AntennaPanelBase panel;
	
	IdUpdateListener(AntennaPanelBase panel) {
		panel.super();
		this.panel = panel;
	}
	

	@Override
	public void onTextChanged                                                            (DocumentEvent        event) {
		this.panel.handler.updateId(getText(event));
	}

}
