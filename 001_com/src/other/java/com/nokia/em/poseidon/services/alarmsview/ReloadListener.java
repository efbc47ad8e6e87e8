/*
 * Runs the panel's alarm export whenever the action fires; the event is not used.
 */
package com.nokia.em.poseidon.services.alarmsview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReloadListener implements ActionListener {
	final AlarmsPanel panel;

	ReloadListener(AlarmsPanel panel) {
		super();
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.exportAlarms();
		return;
	}
}
