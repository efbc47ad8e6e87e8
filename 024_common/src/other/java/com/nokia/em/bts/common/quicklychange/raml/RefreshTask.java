/*
 * Runnable that rebuilds the panel's tree and then applies the panel's updater, in that order.
 */
package com.nokia.em.bts.common.quicklychange.raml;

class RefreshTask implements Runnable {
	final QuickChangePanel panel;

	RefreshTask(QuickChangePanel panel) {
		this.panel = panel;
	}

	@Override
	public void run() {
		panel.reloadTree();
		panel.updater.apply();
	}
}
