/*
 * Runs the matcher's query for each action event, then updates the action states so the controls
 * match the state after the query.
 */
package com.nokia.em.poseidon.gui.raml.edit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class QueryActionListener implements ActionListener {
	final NodeMatcher nodeMatcher;

	QueryActionListener(NodeMatcher instance) {
		this.nodeMatcher = instance;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		this.nodeMatcher.performQuery();
		this.nodeMatcher.updateActionStates();
	}
}
