/*
 * Forwards any action event from the control it is registered on to NodeMatcher.addNode and
 * ignores the event's contents.
 */
package com.nokia.em.poseidon.gui.raml.edit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddActionListener implements ActionListener {
	final NodeMatcher nodeMatcher;

	AddActionListener(NodeMatcher instance) {
		this.nodeMatcher = instance;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		this.nodeMatcher.addNode();
	}
}
