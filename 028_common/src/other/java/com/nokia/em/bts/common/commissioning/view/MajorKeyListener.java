/*
 * Key listener that the view attaches to the VSWR major field; each key release re-runs the view's
 * validation check so balloons clear once the input is valid.
 */
package com.nokia.em.bts.common.commissioning.view;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class MajorKeyListener extends KeyAdapter
{
	final AntennaSettingsView view;

	MajorKeyListener(AntennaSettingsView view)
	{
		this.view = view;
	}

	@Override
	public void keyReleased(KeyEvent e)
	{
		view.checkValidation();
	}
}
