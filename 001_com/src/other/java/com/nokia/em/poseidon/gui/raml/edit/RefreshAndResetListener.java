/*
 * On each action event it calls performEdit on the NodeMatcher and afterwards refreshes its action
 * states, in that order.
 */
package com.nokia.em.poseidon.gui.raml.edit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshAndResetListener implements ActionListener {
	final NodeMatcher nodeMatcher;

	RefreshAndResetListener(NodeMatcher instance) {
		this.nodeMatcher = instance;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		this.nodeMatcher.performEdit();
		this.nodeMatcher.updateActionStates();
	}
}
