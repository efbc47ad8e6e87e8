/*
 * Requests keyboard focus for the owner's alarms table each time it is run.
 */
package com.nokia.em.poseidon.services.alarmsview;

class TableFocusRunnable implements Runnable
{
	final AlarmsView owner;
	
	TableFocusRunnable(AlarmsView owner)
	{
		this.owner = owner;
	}

	public final void run()
	{
		owner.alarmsTable.requestFocus();
	}
}
