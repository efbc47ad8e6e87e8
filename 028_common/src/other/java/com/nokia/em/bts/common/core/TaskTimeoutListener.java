/*
 * Swing timer callback that, on each firing, reports progress 5 for the owning UrlRetryThread's
 * task to that thread's snapshot listener.
 */
package com.nokia.em.bts.common.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TaskTimeoutListener implements ActionListener {
	final UrlRetryThread owner;

	TaskTimeoutListener(final UrlRetryThread owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent a) {
		this.owner.listener.onTaskUpdated(owner.taskName, 5, owner.localisationRequired);
	}
}
