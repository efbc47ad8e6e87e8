/*
 * On each action event it clears the matcher's filter, then refreshes the action states, then
 * gives focus back to the matcher, in that order.
 */
package com.nokia.em.poseidon.gui.raml.edit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearFilterListener implements ActionListener {
	final NodeMatcher nodeMatcher;

	ClearFilterListener(NodeMatcher instance) {
		this.nodeMatcher = instance;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		this.nodeMatcher.filter.clear();
		this.nodeMatcher.updateActionStates();
		this.nodeMatcher.requestFocusInWindow();
	}
}
