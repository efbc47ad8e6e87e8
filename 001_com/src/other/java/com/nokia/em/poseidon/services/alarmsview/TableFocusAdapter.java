/*
 * Keeps the controller and details view in step with the alarm table's focus: losing focus reports
 * the held alarm, while gaining it reloads the selected alarm and the panel's details component.
 */
package com.nokia.em.poseidon.services.alarmsview;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class TableFocusAdapter extends FocusAdapter {
	final AlarmsPanel panel;

	TableFocusAdapter(AlarmsPanel panel) {
		super();
		this.panel = panel;
	}

	public void focusLost(FocusEvent event) {
		panel.controller7.alarmFocusLost(panel.selectedAlarm);
		// Resetting the flag lets the next focus gain announce the selection again.
		panel.selectionNotified = false;
	}

	public void focusGained(FocusEvent event) {
		// With no alarms or no selected row, gaining focus changes nothing.
		if (!panel.getAlarms().isEmpty()) {
			int selectedRow = panel.alarmTable.getSelectedRow();
			if (-1 != selectedRow) {
				int modelRow = panel.tableModel.toModelRow(selectedRow);
				panel.selectedAlarm = panel.alarmModel.getAlarm(modelRow);
				panel.controller7.getDetailsView().alarmSelectedNotify(panel.selectedAlarm);
				panel.setDetailComponent(panel.controller7.getDetailsView().getDetailComponent());
				// notify the selection only once until focus is lost again
				if (!panel.selectionNotified) {
					panel.controller7.alarmSelected(panel.selectedAlarm);
					panel.selectionNotified = true;
				}
			}
		}
	}
}
