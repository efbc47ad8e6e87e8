/*
 * Sets the panel's cleared filter to the clear button's selected state as is, without inverting it
 * as the severity toggles do.
 */
package com.nokia.em.poseidon.services.alarmsview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearedToggleListener implements ActionListener {
	final AlarmsPanel panel;

	ClearedToggleListener(AlarmsPanel panel) {
		super();
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.setFilterCleared(panel.clearButton.isSelected());
		return;
	}
}
