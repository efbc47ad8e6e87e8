/*
 * On each action it selects in the matcher whatever node its nodeChooser currently reports, then
 * updates the action states and returns focus to the matcher.
 */
package com.nokia.em.poseidon.gui.raml.edit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectionRefreshListener implements ActionListener {
	final NodeMatcher nodeMatcher;

	SelectionRefreshListener(NodeMatcher instance) {
		this.nodeMatcher = instance;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		this.nodeMatcher.selectNode(this.nodeMatcher.nodeChooser.getSelection());
		this.nodeMatcher.updateActionStates();
		this.nodeMatcher.requestFocusInWindow();
	}
}
