/*
 * Sends the text of every document change to the panel handler's updateLevel; panel.super() gives
 * the inner TextChangeAdapter superclass its enclosing panel.
 */
package com.nokia.em.bts.common.commissioning.view;

import javax.swing.event.DocumentEvent;

class LevelUpdateListener extends AntennaPanelBase.TextChangeAdapter {

	final AntennaPanelBase panel;
	
	LevelUpdateListener(AntennaPanelBase panel) {
		panel.super();
		this.panel = panel;
	}

	
	@Override
	public void onTextChanged                                                            (DocumentEvent        event) {
		this.panel.handler.updateLevel(getText(event));
	}

}
