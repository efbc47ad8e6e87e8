/*
 * Refreshes the panel's model, then reloads through the panel's reloader, in that order.
 */
package com.nokia.em.bts.common.quicklychange.raml;

class RefreshRunnable implements Runnable
{
	final QuickChangePanel panel;

	RefreshRunnable(QuickChangePanel panel)
	{
		this.panel = panel;
	}

	@Override
	public void run()
	{
		panel.refreshModel();
		panel.reloader.reload();
	}
}
