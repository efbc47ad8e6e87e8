/*
 * Turns table selection changes into controller notifications, mapping the view row to a model row
 * to fetch the alarm.
 */
package com.nokia.em.poseidon.services.alarmsview;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.nokia.em.poseidon.frameworks.alarm.Alarm;

class SelectionListener implements ListSelectionListener {
	final AlarmsPanel panel;

	SelectionListener(AlarmsPanel panel) {
		super();
		this.panel = panel;
	}

	public void valueChanged(ListSelectionEvent event) {
		int selectedRow = panel.alarmTable.getSelectedRow();
		// Events that leave no row selected are ignored, so the previously held alarm stays in
		// place.
		if(-1 != selectedRow){
			int modelRow = panel.tableModel.toModelRow(selectedRow);
			Alarm alarm = panel.alarmModel.getAlarm(modelRow);

			// The old alarm is deselected before the new one is stored and announced; on the first
			// selection there is none to deselect.
			if(panel.selectedAlarm != null){
				panel.controller7.alarmDeselected(panel.selectedAlarm);
			}

			panel.selectedAlarm = alarm;
			panel.controller7.alarmSelected(alarm);
		}
	}
}
