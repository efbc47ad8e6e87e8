/*
 * Handles mouse presses on the alarm table, opening alarms on left double-click and moving the
 * selection on right press; releases have no effect.
 */
package com.nokia.em.poseidon.services.alarmsview;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

class TableMouseAdapter extends MouseAdapter {
	final AlarmsPanel panel;

	TableMouseAdapter(AlarmsPanel panel) {
		super();
		this.panel = panel;
	}

	public void mousePressed(MouseEvent event) {

		if (SwingUtilities.isLeftMouseButton(event) && (event.getClickCount() == 2)) {
			// Opens the alarm the panel already holds from selection events, not one re-read from
			// the click point, and only when the details view allows it and has details.
			if(panel.controller7.getDetailsView().canOpenDetails() && panel.controller7.getDetailsView().hasDetails()){
				panel.controller7.openAlarm(panel.selectedAlarm);
			}
		}

		if(SwingUtilities.isRightMouseButton(event)){
			int rowAtCurrentLocation = panel.alarmTable.rowAtPoint(event.getPoint());
			int columnAtCurrentLocation = panel.alarmTable.columnAtPoint(event.getPoint());
			// The right press moves the selection to the clicked cell, honoring Ctrl and Shift, so
			// later context actions target the row under the pointer.
			panel.alarmTable.changeSelection(rowAtCurrentLocation, columnAtCurrentLocation, event.isControlDown(), event.isShiftDown());

			int selectedRow = panel.alarmTable.getSelectedRow();
			// If no row ends up selected, the held alarm keeps its previous value.
			if(selectedRow != -1){
				int modelRow = panel.tableModel.toModelRow(selectedRow);
				panel.selectedAlarm = panel.alarmModel.getAlarm(modelRow);
			}
		}
	}

	public void mouseReleased(MouseEvent event) {
		if (panel.selectedAlarm != null && panel.alarmTable.rowAtPoint(event.getPoint()) != -1) {
			return;
		}
	}
}
