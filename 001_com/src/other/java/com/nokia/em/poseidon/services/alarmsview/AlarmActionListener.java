/*
 * Forwards an action event to the panel's controller, passing the alarm the panel currently holds
 * as selected; the event itself is ignored.
 */
package com.nokia.em.poseidon.services.alarmsview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AlarmActionListener implements ActionListener {
	final AlarmsPanel panel;

	AlarmActionListener(AlarmsPanel panel) {
		super();
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.controller7.handleAlarmAction(panel.selectedAlarm);
		return;
	}
}
