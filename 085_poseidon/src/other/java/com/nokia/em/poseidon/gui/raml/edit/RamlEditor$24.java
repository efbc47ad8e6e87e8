package com.nokia.em.poseidon.gui.raml.edit;

/**
 * Runnable that calls the editor's refreshEditor on whichever thread runs it.
 */
class RamlEditor$24 implements Runnable {
	final RamlEditor this$0;

	RamlEditor$24(final RamlEditor this$0) {
		this.this$0 = this$0;
	}

	@Override
	public void run() {
		this.this$0.refreshEditor();
	}
}
