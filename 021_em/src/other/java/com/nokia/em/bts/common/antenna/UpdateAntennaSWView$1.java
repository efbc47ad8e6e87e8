/*
 * Forwards every action event to UpdateAntennaSWView.handleFirstAction for the view given at
 * construction; the event itself is not read.
 */
package com.nokia.em.bts.common.antenna;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UpdateAntennaSWView$1
	implements ActionListener
{

	UpdateAntennaSWView$1(UpdateAntennaSWView view)
	{
		super();
		this.view = view;
	}

	public void actionPerformed(ActionEvent e)
	{
		UpdateAntennaSWView.handleFirstAction(view);
	}

	final UpdateAntennaSWView view;
}
