/*
 * Passes every action event on to the panel's onReload, whatever the event contains.
 */
package com.nokia.em.bts.common.quicklychange.raml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReloadListener implements ActionListener
{
	final QuickChangePanel panel;

	ReloadListener(QuickChangePanel panel)
	{
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent event)
	{
		panel.onReload();
	}
}
