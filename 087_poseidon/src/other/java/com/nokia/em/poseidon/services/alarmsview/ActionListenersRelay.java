package com.nokia.em.poseidon.services.alarmsview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class relays an action to all the listeners registered on the control panel's
 * action component and then schedules an update of the view.
 */
class ActionListenersRelay implements ActionListener
{
	final AlarmsView owner;
	
	ActionListenersRelay(AlarmsView owner)
	{
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e)
	{
		for (ActionListener listener : owner.alarmController.getAlarmViewer().getControlPanel().actionComponent.getActionListeners())
		{
			listener.actionPerformed(null);
		}

		owner.updateLater();
	}

}
