/*
 * Sets the panel's minor filter to the inverse of the minor toggle's selected state, so selecting
 * the toggle passes false.
 */
package com.nokia.em.poseidon.services.alarmsview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MinorToggleListener implements ActionListener {
	final AlarmsPanel panel;

	MinorToggleListener(AlarmsPanel panel) {
		super();
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.setFilterMinor(!panel.minorToggle.isSelected());
		return;
	}
}
