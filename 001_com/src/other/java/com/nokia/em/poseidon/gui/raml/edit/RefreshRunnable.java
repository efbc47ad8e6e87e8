/*
 * Starts NodeMatcher validation each time it is executed, for example when queued on the event
 * thread.
 */
package com.nokia.em.poseidon.gui.raml.edit;

class RefreshRunnable implements Runnable {
	final NodeMatcher nodeMatcher;

	RefreshRunnable(NodeMatcher instance) {
		this.nodeMatcher = instance;
	}

	@Override
	public void run() {
		this.nodeMatcher.startValidation();
	}
}
