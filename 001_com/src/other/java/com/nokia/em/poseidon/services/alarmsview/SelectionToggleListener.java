/*
 * Sets the panel's critical filter to the inverse of the critical toggle's selected state, so
 * selecting the toggle passes false.
 */
package com.nokia.em.poseidon.services.alarmsview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectionToggleListener implements ActionListener {
	final AlarmsPanel panel;

	SelectionToggleListener(AlarmsPanel panel) {
		super();
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.setFilterCritical(!panel.criticalToggle.isSelected());
		return;
	}
}
