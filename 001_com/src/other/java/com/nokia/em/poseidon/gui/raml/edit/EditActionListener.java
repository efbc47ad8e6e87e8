/*
 * Passes every action event on as a call to performEdit on the NodeMatcher supplied to the
 * constructor.
 */
package com.nokia.em.poseidon.gui.raml.edit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditActionListener implements ActionListener {
	final NodeMatcher nodeMatcher;

	EditActionListener(NodeMatcher instance) {
		this.nodeMatcher = instance;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		this.nodeMatcher.performEdit();
	}
}
