/*
 * Routes clicks on the start button to the dialog's startTests, which begins the first selected
 * antenna test.
 */
package com.nokia.em.bts.common.antenna;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StartTestsListener implements ActionListener
{
	final AntennaTestDialog atd;

	StartTestsListener(AntennaTestDialog atd)
	{
		this.atd = atd;
	}

	@Override
	public void actionPerformed(ActionEvent arg0)
	{
		atd.startTests();
	}
}
