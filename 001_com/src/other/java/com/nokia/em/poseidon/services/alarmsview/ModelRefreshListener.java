/*
 * Asks the panel's alarm table to refresh its model on every action event, ignoring the event's
 * contents.
 */
package com.nokia.em.poseidon.services.alarmsview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ModelRefreshListener implements ActionListener {
	final AlarmsPanel panel;

	ModelRefreshListener(AlarmsPanel panel) {
		super();
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.alarmTable.refreshModel();
		return;
	}
}
