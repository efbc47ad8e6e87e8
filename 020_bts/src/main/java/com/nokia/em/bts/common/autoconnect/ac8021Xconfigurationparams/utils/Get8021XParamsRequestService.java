/*
 * Holds one shared instance that runs a caller-supplied task on a single background thread, first
 * at once and then every 60 seconds. Call setTask before startService; isServiceStart reports
 * whether an executor is currently held.
 */
package com.nokia.em.bts.common.autoconnect.ac8021Xconfigurationparams.utils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class Get8021XParamsRequestService {
	private static Get8021XParamsRequestService myInstance;
	private Runnable myTask;

	private static ScheduledExecutorService myService;

	private Get8021XParamsRequestService() {
	}

	public static Get8021XParamsRequestService getInstance() {
		if (myInstance == null)
			myInstance = new Get8021XParamsRequestService();
		return myInstance;
	}

	public void startService() {
		// With no task set, no executor is created, so isServiceStart stays false.
		if (myTask == null)
			return;
		myService = Executors.newSingleThreadScheduledExecutor();
		myService.scheduleAtFixedRate(myTask, 0L, 60L, TimeUnit.SECONDS);
	}

	public void resetService() {
		stopService();
		startService();
	}

	public void stopService() {
		myService.shutdownNow();
		myService = null;
	}

	public void setTask(Runnable task) {
		myTask = task;
	}

	public boolean isServiceStart() {
		return myService != null;
	}
}
