/*
 * Forwards each action event to the owning panel's execute method, ignoring the event's contents,
 * so one press triggers one execute call.
 */
package com.nokia.em.bts.common.commissioning.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ButtonActionListener implements ActionListener {

	final AntennaPanelBase panel;
	
	ButtonActionListener(AntennaPanelBase panel) {
		this.panel = panel;
	}
	
	@Override
	public void actionPerformed                                                          (ActionEvent          e) {
		this.panel.execute();
	}

}
