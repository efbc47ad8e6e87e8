/*
 * Each action event it receives calls addNode on the NodeMatcher passed at construction, and the
 * event object is never read.
 */
package com.nokia.em.poseidon.gui.raml.edit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddActionListener2 implements ActionListener {
	final NodeMatcher nodeMatcher;

	AddActionListener2(NodeMatcher instance) {
		this.nodeMatcher = instance;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		this.nodeMatcher.addNode();
	}
}
