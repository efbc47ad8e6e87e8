/*
 * Posted by AutoconAction.scheduleRefresh so that the owner's model is built and run on the Swing
 * event thread.
 */
package com.nokia.em.bts.common.action.impl;

class Refresher implements Runnable {
	final AutoconAction owner;

	Refresher(final AutoconAction owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.createModel().execute();
	}
}
