/*
 * Keeps the controller's selected alarm in step with the table's row selection, deselecting the
 * previously held alarm before selecting the new one.
 */
package com.nokia.em.poseidon.services.alarmsview;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.nokia.em.poseidon.frameworks.alarm.Alarm;

class AlarmSelectionListener implements ListSelectionListener
{
	final AlarmsView owner;
	
	AlarmSelectionListener(AlarmsView owner)
	{
		this.owner = owner;
	}
	
	public void valueChanged(ListSelectionEvent e)
	{
		int r = owner.alarmsTable.getSelectedRow();

		
		// With no selected row (-1), the current selection is left untouched.
		if (-1 != r)
		{	
			// Sorting reorders rows, so the view row is mapped back to the model row.
			r = owner.sortedModel.toModelIndex(r);
			
			Alarm selectedAlarm = owner.alarmListModel.getAlarm(r);
		
			if (null != owner.selectedAlarm)
			{
				owner.alarmController.deselectAlarm(owner.selectedAlarm);
			}
			
			owner.selectedAlarm = selectedAlarm;
			owner.alarmController.selectAlarm(owner.selectedAlarm);

		}
	}
}
