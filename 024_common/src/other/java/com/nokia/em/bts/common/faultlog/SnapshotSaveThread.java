/*
 * Background thread that saves one data snapshot through the fault log. It then clears the
 * saving-snapshot state and resumes the fault log's task queue.
 */
package com.nokia.em.bts.common.faultlog;

import com.nokia.em.bts.rp.master.snapshot.SnapshotListener;
import com.nokia.em.poseidon.services.snapshot.SnapshotDataLevels.SavingContext;

/**
 * Thread that saves a data snapshot asynchronously.
 * 
 */
class SnapshotSaveThread extends Thread {
	
	final FaultLog faultLog;
	
	final String url;
	
	final SavingContext snapshotLevel;
	
	final SnapshotListener listener;
	
	SnapshotSaveThread(FaultLog faultLog, String url, 
			SavingContext snapshotLevel, SnapshotListener listener) {
		super();
		this.faultLog = faultLog;
		this.url = url;
		this.snapshotLevel = snapshotLevel;
		this.listener = listener;
	}

	/**
	 * Save data snapshot asynchronically.
	 * 
	 * @see Thread#run()
	 */
	@Override
	public void run() {
		// The save runs on this thread, so the calling thread is not blocked.
		faultLog.runSnapshotSave(url, snapshotLevel, listener);

		// SAVING_SNAPSHOT is removed before the queue resumes, so any queued task that runs next
		// no longer sees a save in progress.
		faultLog.activeStates.remove(FaultLog.State.SAVING_SNAPSHOT);
		
		faultLog.taskQueue.resume();
		
	}
}
