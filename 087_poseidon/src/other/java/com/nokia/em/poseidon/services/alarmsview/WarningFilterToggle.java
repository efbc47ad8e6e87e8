/*
 * Sets the owner's warning filter to the inverse of the warning toggle's selection, so a selected
 * toggle passes false.
 */
package com.nokia.em.poseidon.services.alarmsview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WarningFilterToggle implements ActionListener
{
	final AlarmsView owner;
	
	WarningFilterToggle(AlarmsView owner)
	{
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e)
	{
		owner.setWarningFilter(!owner.warningToggle.isSelected());
	}

}
