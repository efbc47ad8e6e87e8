/*
 * Forwards every action event to UpdateAntennaSWView.handleSecondAction for the view given at
 * construction; the event itself is not read.
 */
package com.nokia.em.bts.common.antenna;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UpdateAntennaSWView$2
	implements ActionListener
{

	UpdateAntennaSWView$2(UpdateAntennaSWView view)
	{
		super();
		this.view = view;
	}

	public void actionPerformed(ActionEvent e)
	{
		UpdateAntennaSWView.handleSecondAction(view);
	}

	final UpdateAntennaSWView view;
}
