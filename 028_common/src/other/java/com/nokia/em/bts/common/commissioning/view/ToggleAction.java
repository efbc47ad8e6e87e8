/*
 * Action for the view's enable checkbox: it copies the checkbox's selected state into the model's
 * flagged state, and it requires the event source to be a JCheckBox for the cast to succeed.
 */
package com.nokia.em.bts.common.commissioning.view;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JCheckBox;

class ToggleAction extends AbstractAction
{
	private static final long serialVersionUID = 1L;

	final AntennaSettingsView view;

	ToggleAction(AntennaSettingsView view)
	{
		super();

		this.view = view;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		view.getModel3().setFlagged(((JCheckBox) e.getSource()).isSelected());
	}
}
