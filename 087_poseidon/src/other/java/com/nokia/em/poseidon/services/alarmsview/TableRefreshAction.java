/*
 * Refreshes the owner's alarms table whenever the action fires; the refresh itself is done by the
 * table.
 */
package com.nokia.em.poseidon.services.alarmsview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TableRefreshAction implements ActionListener
{
	final AlarmsView owner;
	
	TableRefreshAction(AlarmsView owner)
	{
		this.owner = owner;
	}
	
	public void actionPerformed(ActionEvent e)
	{
		owner.alarmsTable.refresh();
	}
};
