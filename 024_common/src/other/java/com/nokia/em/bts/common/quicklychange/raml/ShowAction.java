/*
 * Action listener that answers every action by asking its panel to refresh its view.
 */
package com.nokia.em.bts.common.quicklychange.raml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowAction implements ActionListener {
	final QuickChangePanel panel;

	ShowAction(QuickChangePanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		panel.refreshView();
	}
}
