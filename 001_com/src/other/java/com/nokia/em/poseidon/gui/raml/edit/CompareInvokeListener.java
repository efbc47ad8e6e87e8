/*
 * Defers a comparison between the selected object and a fixed sibling node: the handler only
 * queues a CompareRunnable with SwingUtilities.invokeLater, and that runnable reads this
 * listener's fields when it runs.
 */
package com.nokia.em.poseidon.gui.raml.edit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

class CompareInvokeListener implements ActionListener {
	final EditNode sibling;
	final NodeMatcher nodeMatcher;

	CompareInvokeListener(NodeMatcher instance, EditNode theSibling) {
		this.nodeMatcher = instance;
		this.sibling = theSibling;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		SwingUtilities.invokeLater(new CompareRunnable(this));
	}
}
