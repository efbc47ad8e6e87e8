/*
 * Asks the controller to open whichever alarm the owner currently holds as selected when the
 * action fires.
 */
package com.nokia.em.poseidon.services.alarmsview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenAlarmAction implements ActionListener
{
	final AlarmsView owner;
	
	OpenAlarmAction(AlarmsView owner)
	{
		this.owner = owner;
	}
	
	public void actionPerformed(ActionEvent e)
	{
		owner.alarmController.openAlarm(owner.selectedAlarm);
	}
}
