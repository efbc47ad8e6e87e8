/*
 * Relays the text of each document change to the panel handler's updateRange; panel.super()
 * attaches the inner TextChangeAdapter superclass to that same panel.
 */
package com.nokia.em.bts.common.commissioning.view;

import javax.swing.event.DocumentEvent;

class RangeUpdateListener extends AntennaPanelBase.TextChangeAdapter {

	final AntennaPanelBase panel;
	
	RangeUpdateListener(AntennaPanelBase panel) {
		panel.super();
		this.panel = panel;
	}
	
	@Override
	public void onTextChanged                                                            (DocumentEvent        event) {
		this.panel.handler.updateRange(getText(event));
	}

}
