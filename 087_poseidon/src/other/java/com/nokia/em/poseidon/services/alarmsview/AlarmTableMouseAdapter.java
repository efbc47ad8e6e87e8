/*
 * Handles presses on the alarms table. A left double click hands the already held selected alarm
 * to the controller when opening is enabled and allowed. A right click moves the table selection
 * to the clicked cell and records that row's alarm as selected.
 */
package com.nokia.em.poseidon.services.alarmsview;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * This mouse adapter handles double clicks and right-click row selection on the alarms table.
 * @see MouseAdapter
 */
class AlarmTableMouseAdapter extends MouseAdapter
{
	final AlarmsView owner;

	AlarmTableMouseAdapter(AlarmsView owner)
	{
		this.owner = owner;
	}
	
	public void mousePressed(final MouseEvent e)
	{	
		if((SwingUtilities.isLeftMouseButton(e))
				&& (e.getClickCount() == 2)
				&& owner.alarmController.getAlarmViewer().isOpenEnabled()
				&& owner.alarmController.getAlarmViewer().isOpenAllowed())
		{

			owner.alarmController.handleDoubleClick(owner.selectedAlarm);
		}
		
		if(SwingUtilities.isRightMouseButton(e))
		{			
			int r = owner.alarmsTable.rowAtPoint(e.getPoint());
			int c = owner.alarmsTable.columnAtPoint(e.getPoint());
			
			// Ctrl maps to toggle and Shift to extend, so a right click changes the selection as a
			// left click would.
			owner.alarmsTable.changeSelection(r, c, e.isControlDown(), e.isShiftDown());
			
			r = owner.alarmsTable.getSelectedRow();

			if (-1 != r)
			{				
				// c is reused here to hold the model index, not a column.
				c = owner.sortedModel.toModelIndex(r);
				
				owner.selectedAlarm = owner.alarmListModel.getAlarm(c);
			}
		}
	}
	
	public void mouseReleased(MouseEvent e)
	{
		if(null != owner.selectedAlarm && owner.alarmsTable.rowAtPoint(e.getPoint()) != -1)
		{
			return;
		}
	}

}
