/*
 * When fired, it selects in NodeMatcher the EditNode held by the captured ChildItem, fetching the
 * node through getNode at event time.
 */
package com.nokia.em.poseidon.gui.raml.edit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChildSelectListener implements ActionListener {
	final ChildItem child;
	final NodeMatcher nodeMatcher;

	ChildSelectListener(NodeMatcher instance, ChildItem theChild) {
		this.nodeMatcher = instance;
		this.child = theChild;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		this.nodeMatcher.selectNode(this.child.getNode());
	}
}
