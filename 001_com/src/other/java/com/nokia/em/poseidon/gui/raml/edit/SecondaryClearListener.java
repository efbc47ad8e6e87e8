/*
 * Clears the matcher's filter on each action event, without the action-state refresh or focus
 * request that ClearFilterListener adds.
 */
package com.nokia.em.poseidon.gui.raml.edit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SecondaryClearListener implements ActionListener {
	final NodeMatcher nodeMatcher;

	SecondaryClearListener(NodeMatcher instance) {
		this.nodeMatcher = instance;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		this.nodeMatcher.filter.clear();
	}
}
