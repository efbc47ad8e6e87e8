/*
 * Sets the panel's warning filter to the inverse of the warning toggle's selected state, so
 * selecting the toggle passes false.
 */
package com.nokia.em.poseidon.services.alarmsview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WarningToggleListener implements ActionListener {
	final AlarmsPanel panel;

	WarningToggleListener(AlarmsPanel panel) {
		super();
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.setFilterWarning(!panel.warningToggle.isSelected());
		return;
	}
}
