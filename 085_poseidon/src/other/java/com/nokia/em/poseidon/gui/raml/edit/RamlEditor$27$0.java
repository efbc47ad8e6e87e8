package com.nokia.em.poseidon.gui.raml.edit;

import com.nokia.em.poseidon.gui.raml.edit.comparemo.ComparePresenter;

/**
 * Deferred compare step: builds a ComparePresenter for the editor's root and the captured sibling,
 * then re-sorts and refreshes on the event thread.
 */
class RamlEditor$27$0 implements Runnable {
	final RamlEditor$27 this$1;
	private final RamlNode sibling;

	RamlEditor$27$0(final RamlEditor$27 this$1, final RamlNode sibling) {
		this.this$1 = this$1;
		this.sibling = sibling;
	}

	@Override
	public void run() {
		new ComparePresenter(this.this$1.this$0.rootNode, this.sibling, this.this$1.this$0.treeModel);
		this.this$1.this$0.refreshSort();
		this.this$1.this$0.refreshEditor();
	}
}
