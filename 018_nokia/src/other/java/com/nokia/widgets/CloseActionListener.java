/*
 * Hides the owning NotificationPanel whenever the action it listens to fires, by calling its
 * hidePanel method.
 */
package com.nokia.widgets;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseActionListener implements ActionListener {
	final NotificationPanel owner;

	CloseActionListener(NotificationPanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.hidePanel();
	}
}
