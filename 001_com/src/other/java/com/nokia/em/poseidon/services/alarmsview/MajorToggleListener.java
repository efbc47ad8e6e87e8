/*
 * Sets the panel's major filter to the inverse of the major toggle's selected state, so selecting
 * the toggle passes false.
 */
package com.nokia.em.poseidon.services.alarmsview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MajorToggleListener implements ActionListener {
	final AlarmsPanel panel;

	MajorToggleListener(AlarmsPanel panel) {
		super();
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.setFilterMajor(!panel.majorToggle.isSelected());
		return;
	}
}
