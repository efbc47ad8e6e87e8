/*
 * Runnable that calls refresh on the LogCollection it was given, each time it runs.
 */
package com.nokia.em.bts.common.logcollection;

class RefreshTask implements Runnable {

	RefreshTask(LogCollection logcollection) {
		super();
		logCollection = logcollection;
	}

	@Override
	public void run() {
		logCollection.refresh();
	}

	final LogCollection logCollection;
}
