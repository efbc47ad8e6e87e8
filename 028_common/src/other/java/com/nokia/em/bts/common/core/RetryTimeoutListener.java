/*
 * Swing timer callback that, on each firing, reports progress 5 for the owning RetryThread's task
 * to that thread's snapshot listener.
 */
package com.nokia.em.bts.common.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RetryTimeoutListener implements ActionListener {
	final RetryThread owner;

	RetryTimeoutListener(final RetryThread owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(final ActionEvent a) {
		this.owner.listener.onTaskUpdated(owner.taskName, 5, owner.localisationRequired);
	}
}
