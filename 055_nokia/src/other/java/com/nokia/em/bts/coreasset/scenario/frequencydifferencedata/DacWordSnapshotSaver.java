/*
 * Saves the most recently set DAC word as a one-line text snapshot entry. A single lazily created
 * instance registers itself with CoreAsset when constructed, and setDacWord stores the value.
 * Later, save hands the work to a background worker, which reports progress through the listener,
 * writes the value as text to a Dacword.txt entry under the given url, and then signals
 * completion.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.rp.master.snapshot.SaverProgressListener;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSaver;
import com.nokia.em.bts.rp.master.snapshot.saving.SnapshotData;
import com.nokia.em.bts.rp.master.snapshot.saving.SnapshotFileSaver;
import com.nokia.em.bts.rp.master.snapshot.saving.SnapshotLoggingData;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;
import com.nokia.em.poseidon.services.snapshot.PSnapshotConst;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;

public class DacWordSnapshotSaver implements SnapshotSaver {
	private static DacWordSnapshotSaver myInstance;
	/**
	 * Written by setDacWord and read on the worker thread; if it was never set, the saved text is
	 * "0".
	 */
	private int myDacWord;
	
	protected static final String SNAPSHOT_TASK = "Dacword";
	private static final String SNAPSHOT_TASK_NAME = "CoreAsset_Snapshot_Dacword";
	private static final int SNAPSHOT_TIMEOUT = 10 * 1000;
	
	private Logger myLogger;

	
	private DacWordSnapshotSaver() {
		CoreAsset.addSnapshotSaver(this);
        myLogger = Logger.getLogger(getClass());
	}
	
	public static DacWordSnapshotSaver getInstance() {
		// Construction registers the saver with CoreAsset, so creating the instance once yields
		// one registration.
		if (myInstance == null) {
			myInstance = new DacWordSnapshotSaver();
		}		
		return myInstance;
	}
	
	protected void setDacWord(int dacWord) {
		myDacWord = dacWord;
	}
	
	/**
	 * @return Collection of saving task names. 
	 */
	public Collection getSavingTasks(PSnapshotConst.SNAPSHOT_LEVEL level) {
        List tasks = new ArrayList();

        tasks.add(SNAPSHOT_TASK_NAME);
        
        return tasks;
	}

	/**
	 * @return true if "Locale" element should be added to the progress pane messages,
	 * false otherwise.
	 */
	public boolean isLocalisationRequired() {
		return true;
	}
	
	public void save(String url, PSnapshotConst.SNAPSHOT_LEVEL level, SaverProgressListener sp) {

        // Run on a separate thread
		CoreAssetThread worker = new CoreAssetThread() {
			protected Object construct() {
				// The url and the listener are captured from save's parameters, so save returns
				// before the file is written.
				return runSaver(url, sp);
			}
		};
		
		worker.start();
		
		return;
	}
	
	public Object runSaver(String url, SaverProgressListener sp) {

        // The task is announced under the same name that getSavingTasks returns, which lets
        // progress be matched to that task.
        sp.taskStarted(SNAPSHOT_TASK_NAME, 7, SNAPSHOT_TIMEOUT, isLocalisationRequired());

		SnapshotFileSaver fileSaving = new SnapshotFileSaver(SNAPSHOT_TASK_NAME, isLocalisationRequired());
		SnapshotLoggingData logData = new SnapshotLoggingData(myLogger, "Dac Word");
		SnapshotData data = new SnapshotData(SNAPSHOT_TASK, "Dacword.txt", String.valueOf(myDacWord));

		fileSaving.saveToUrl(url, sp, logData, data);

		sp.saveCompleted(this);
		return null;	
    }
    
	public void cancel(SaverProgressListener sp){
		// Only reports the cancellation to the listener; a worker that is already running is not
		// stopped.
		sp.saveCancelled(this);	
	}

	public void stopProcess(int scenarioId) {
  	}

	/**
	 * Returns snapshot saving priority.
	 * @return value that indicates snapshot saving order.
	 */
	  
	public int getSavingPriority() {
		return 2;
	}
}
