/*
 * Runnable that AutoconAction.refresh queues on the Swing thread. It calls createTask directly
 * rather than getTask, so whether the task is reused depends on the subclass's own caching in
 * createTask.
 */
package com.nokia.em.bts.common.action.impl;

class AutoconRunnable implements Runnable {

	final AutoconAction action;

	AutoconRunnable(AutoconAction action) {
		this.action = action;
	}

	@Override
	public void run() {
		action.createTask().execute();
	}

}
