/*
 * Calls performAlternateAction on its NodeMatcher each time it fires, and the ActionEvent argument
 * is ignored.
 */
package com.nokia.em.poseidon.gui.raml.edit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AltActionListener2 implements ActionListener {
	final NodeMatcher nodeMatcher;

	AltActionListener2(NodeMatcher instance) {
		this.nodeMatcher = instance;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		this.nodeMatcher.performAlternateAction();
	}
}
