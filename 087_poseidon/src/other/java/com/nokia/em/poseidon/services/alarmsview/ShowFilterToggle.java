/*
 * Sets the owner's info filter to the inverse of the info toggle's selection state whenever an
 * action fires.
 */
package com.nokia.em.poseidon.services.alarmsview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowFilterToggle implements ActionListener
{
	final AlarmsView owner;
	
	ShowFilterToggle(AlarmsView owner)
	{
		this.owner = owner;
	}
	
	public void actionPerformed(ActionEvent e)
	{	
		owner.setInfoFilter(!owner.infoToggle.isSelected());

	}
	
}
