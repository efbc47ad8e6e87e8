/*
 * Sets the owner's critical filter to the inverse of the critical toggle's state, so a selected
 * toggle passes false.
 */
package com.nokia.em.poseidon.services.alarmsview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CriticalFilterToggle implements ActionListener
{
	final AlarmsView owner;
	
	CriticalFilterToggle(AlarmsView owner)
	{
		this.owner = owner;
	}
	
	public void actionPerformed(ActionEvent e)
	{	
		owner.setCriticalFilter(!owner.criticalToggle.isSelected());

	}
}
