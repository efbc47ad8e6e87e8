/*
 * Sets the owner's major filter to the opposite of the major toggle's selection state on each
 * click.
 */
package com.nokia.em.poseidon.services.alarmsview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MajorFilterToggle implements ActionListener
{
	final AlarmsView owner;
	
	MajorFilterToggle(AlarmsView owner)
	{
		this.owner = owner;
	}
	
	public void actionPerformed(ActionEvent e)
	{	
		owner.setMajorFilter(!owner.majorToggle.isSelected());
	
	}
	
}
