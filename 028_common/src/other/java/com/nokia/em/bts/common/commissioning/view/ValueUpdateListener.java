/*
 * Pushes the text from every document change to the panel handler's updateValue; panel.super()
 * ties the inner TextChangeAdapter superclass to that same panel.
 */
package com.nokia.em.bts.common.commissioning.view;

import javax.swing.event.DocumentEvent;

class ValueUpdateListener extends AntennaPanelBase.TextChangeAdapter {

	final AntennaPanelBase panel;
	
	ValueUpdateListener(AntennaPanelBase panel) { 
		panel.super();
		this.panel = panel;
	}

	
	@Override
	public void onTextChanged                                                            (DocumentEvent        event) {
		this.panel.handler.updateValue(getText(event));
	}

}
