/*
 * Ties table focus to the controller's selection. Losing focus releases the held alarm. Regaining
 * focus re-reads the selected row, notifies the viewer and refreshes its controls.
 */
package com.nokia.em.poseidon.services.alarmsview;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class AlarmTableFocusAdapter extends FocusAdapter
{
	final AlarmsView owner;
	
	AlarmTableFocusAdapter(AlarmsView owner)
	{
		this.owner = owner;
	}
	
	public void focusLost(FocusEvent e)
	{
		owner.alarmController.releaseSelection(owner.selectedAlarm);
		
		// Cleared so that the next focus gain calls selectAlarm again.
		owner.selectionNotified = false;
	}

	public void focusGained(FocusEvent e)
	{
		if(owner.getAlarms().isEmpty())
			return;
		
		int r = owner.alarmsTable.getSelectedRow();

		if (-1 != r)
		{
			r = owner.sortedModel.toModelIndex(r);
			
			owner.selectedAlarm = owner.alarmListModel.getAlarm(r);
			
			owner.alarmController.getAlarmViewer().alarmSelectedNotify(owner.selectedAlarm);
			
			owner.updateControls(owner.alarmController.getAlarmViewer().getControlPanel());
			
			// The flag stops repeated selectAlarm calls on later focus gains until focus is lost.
			if(!owner.selectionNotified)
			{
				owner.alarmController.selectAlarm(owner.selectedAlarm);
				owner.selectionNotified = true;
			}
		}
	}
}
