/*
 * Handles an action by adding a node through NodeMatcher, then refreshing the matcher's action
 * states and returning keyboard focus to it.
 */
package com.nokia.em.poseidon.gui.raml.edit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddNodeListener implements ActionListener {
	final NodeMatcher nodeMatcher;

	AddNodeListener(NodeMatcher instance) {
		this.nodeMatcher = instance;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		this.nodeMatcher.addNode();
		// This runs after addNode, so the action states it computes already include the added
		// node.
		this.nodeMatcher.updateActionStates();
		this.nodeMatcher.requestFocusInWindow();
	}
}
