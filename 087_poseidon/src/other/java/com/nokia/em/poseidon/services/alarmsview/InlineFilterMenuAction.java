package com.nokia.em.poseidon.services.alarmsview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

/**
 * This class handles the clicking of the corresponding inline filter menu item used to show or
 * hide the inline filter row on the alarms table
 */
class InlineFilterMenuAction implements ActionListener
{
	final AlarmsView owner;
	private final JCheckBoxMenuItem showInlineFilterItem;

	InlineFilterMenuAction(AlarmsView owner, JCheckBoxMenuItem showInlineFilterItem)
	{
		this.owner = owner;
		this.showInlineFilterItem = showInlineFilterItem;
	}
	
	public void actionPerformed(ActionEvent e)
	{
		owner.alarmsTable.setSimpleFilteringEnabled(showInlineFilterItem.isSelected());
		owner.alarmsTable.repaint();
	}
}
