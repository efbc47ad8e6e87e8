/*
 * Fires the details view's refresh button listeners directly, then schedules the panel's next
 * refresh.
 */
package com.nokia.em.poseidon.services.alarmsview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshAction implements ActionListener {
	final AlarmsPanel panel;

	RefreshAction(AlarmsPanel panel) {
		super();
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		boolean singlePass = AlarmsPanel.stopAfterFirstListener;
		ActionListener[] listeners = panel.controller7.getDetailsView().getDetailComponent().refreshButton.getActionListeners();
		int i = 0;

		// Each listener receives a null event, so none may rely on it; with the static flag set
		// only the first runs, and with no listeners the refresh is still scheduled.
		while (i < listeners.length) {
			listeners[i].actionPerformed(null);
			i++;
			if (singlePass) {
				break;
			}
		}

		panel.scheduleRefresh();
	}
}
