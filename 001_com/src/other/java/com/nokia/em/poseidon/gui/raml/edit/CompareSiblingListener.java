/*
 * Performs the comparison straight away on the event: it constructs a ComparisonModel for the
 * matcher's selected object and the sibling given at construction, then rebuilds the tree and
 * starts validation again.
 */
package com.nokia.em.poseidon.gui.raml.edit;

import com.nokia.em.poseidon.gui.raml.edit.comparemo.ComparisonModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CompareSiblingListener implements ActionListener {
	final EditNode sibling;
	final NodeMatcher nodeMatcher;

	CompareSiblingListener(NodeMatcher instance, EditNode theSibling) {
		this.nodeMatcher = instance;
		this.sibling = theSibling;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		new ComparisonModel(this.nodeMatcher.selectedObject, this.sibling,
				this.nodeMatcher.treeModel);
		// Validation starts only after the rebuild, so it runs against the tree as rebuilt.
		this.nodeMatcher.rebuildTree();
		this.nodeMatcher.startValidation();
	}
}
