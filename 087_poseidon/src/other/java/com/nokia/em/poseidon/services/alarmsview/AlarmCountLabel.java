/*
 * Gives, through toString, a localized text chosen by whether any alarm is currently selected in
 * the controller.
 */
package com.nokia.em.poseidon.services.alarmsview;

class AlarmCountLabel
{
	final AlarmsView owner;
	
	AlarmCountLabel(AlarmsView owner)
	{
		this.owner = owner;
	}
	
	private static final String[] labels = {
		"".intern(), 
		"".intern() };

	public String toString()
	{	
		// One or more selected alarms picks labels[1]; zero picks labels[0].
		return owner.strings.getString(owner.alarmController.getSelectedAlarms().size() > 0 ? labels[1] : labels[0]);
	}

}
