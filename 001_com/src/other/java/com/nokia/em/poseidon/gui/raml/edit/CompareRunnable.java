/*
 * Builds a ComparisonModel from the matcher's selected object, the invoking listener's sibling and
 * the tree model, then rebuilds the tree and restarts validation.
 */
package com.nokia.em.poseidon.gui.raml.edit;

import com.nokia.em.poseidon.gui.raml.edit.comparemo.ComparisonModel;

class CompareRunnable implements Runnable {
	final CompareInvokeListener invoker;

	CompareRunnable(CompareInvokeListener instance) {
		this.invoker = instance;
	}

	@Override
	public void run() {
		// selectedObject is read when run executes, which can be later than the moment the action
		// fired.
		new ComparisonModel(invoker.nodeMatcher.selectedObject, invoker.sibling,
				invoker.nodeMatcher.treeModel);
		invoker.nodeMatcher.rebuildTree();
		invoker.nodeMatcher.startValidation();
	}
}
