/*
 * Forwards a click to the owner's acknowledged filter, passing the unacked toggle's selection
 * state as is, not inverted.
 */
package com.nokia.em.poseidon.services.alarmsview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AcknowledgedFilterToggle implements ActionListener
{
	final AlarmsView owner;
	
	AcknowledgedFilterToggle(AlarmsView owner)
	{
		this.owner = owner;
	}
	
	public void actionPerformed(ActionEvent e)
	{	
		owner.setAcknowledgedFilter(owner.unackedToggle.isSelected());
		
	}
	
}
