/*
 * Forwards the text of each document change to the panel handler's updateState; panel.super()
 * provides the enclosing panel for the inner TextChangeAdapter superclass.
 */
package com.nokia.em.bts.common.commissioning.view;

import javax.swing.event.DocumentEvent;

class StateUpdateListener extends AntennaPanelBase.TextChangeAdapter {

	final AntennaPanelBase panel;
	
	StateUpdateListener(AntennaPanelBase panel) {
		panel.super();
		this.panel = panel;
	}
	
	@Override
	public void onTextChanged                                                            (DocumentEvent        event) {
		this.panel.handler.updateState(getText(event));
	}

}
