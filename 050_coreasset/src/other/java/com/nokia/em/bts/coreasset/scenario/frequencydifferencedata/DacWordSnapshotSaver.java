/*
 * Writes the most recently set DAC word into a text file inside a subfolder of the snapshot
 * location. A single instance registers itself with CoreAsset as a snapshot saver when it is first
 * requested. save hands the work to runSaver on a background worker. runSaver reports the task
 * start, then one update for success or a warning, then saveCompleted. The task name it reports is
 * the only entry returned by getSavingTasks.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.rp.master.snapshot.SaverProgressListener;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSaver;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;
import com.nokia.em.poseidon.services.snapshot.PSnapshotConst;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * DAC value snapshot saver to save the DAC word value to the snapshot folder.
 * 
 * 
 */
public class DacWordSnapshotSaver implements SnapshotSaver {

	private static DacWordSnapshotSaver myInstance = null;
	/**
	 * This value is what runSaver writes; it stays 0 until setDacWord is called.
	 */
	private int myDacWord;
	private DacWordSnapshotSaver(){
		CoreAsset.addSnapshotSaver(this);
	}
	
	public static DacWordSnapshotSaver getInstance() {
		// The first call builds the instance, and the constructor registers it, so registration
		// happens on first use.
		if(myInstance == null) {
			myInstance = new DacWordSnapshotSaver();
		}
		return myInstance;
	}

    protected static final String SNAPSHOT_TASK = "Dacword";
	private static final String SNAPSHOT_TASK_NAME = "CoreAsset_Snapshot_Dacword";
    private static final int SNAPSHOT_TIMEOUT = 10000;
    
    
	protected void setDacWord(int dacWord) {
		myDacWord = dacWord;
	}
	
	@SuppressWarnings("unchecked")	
    public Collection getSavingTasks(PSnapshotConst.SNAPSHOT_LEVEL level) {
        // Returns the same single task whatever level is passed.
        List tasks = new ArrayList();
        tasks.add(SNAPSHOT_TASK_NAME);
        return tasks;
    }

	public boolean isLocalisationRequired() {
        return true;
	}

	public void save(final String url, final PSnapshotConst.SNAPSHOT_LEVEL level, final SaverProgressListener progressListener) {
		CoreAssetThread worker = new CoreAssetThread() {
			protected Object construct() {
				return runSaver(url, progressListener);
			}
		};
		worker.start();
	}

	public Object runSaver(String url, SaverProgressListener progressListener) {
        try{
            progressListener.taskStarted(SNAPSHOT_TASK_NAME, 7, SNAPSHOT_TIMEOUT, isLocalisationRequired());
            
            // create a directory denoted by Url
            File targetDirectory = new File(url + CoreAsset.FILE_SEPARATOR + SNAPSHOT_TASK);
            // mkdir returns false if the folder already exists or cannot be made; then no file is
            // written and a warning update is sent.
            boolean result = targetDirectory.mkdir();
            
            if(result) {
            	// target directory is created succesfully , create the snapshot file
            	File snapshotFile = new File(url + CoreAsset.FILE_SEPARATOR + SNAPSHOT_TASK 
            			+ CoreAsset.FILE_SEPARATOR + SNAPSHOT_TASK + ".txt");
                FileWriter fw = new FileWriter(snapshotFile);
                // Writes the word as decimal text, for example 2048 becomes "2048".
                fw.write(String.valueOf(myDacWord));
                fw.close();
                progressListener.taskUpdated(SNAPSHOT_TASK_NAME, 3, isLocalisationRequired());
			
            } else {
            	// Directory creation is not successful , in that case report a warning
                progressListener.taskUpdated(SNAPSHOT_TASK_NAME, 4, isLocalisationRequired());
            }
            
        }catch(Exception e){        	
            // Any exception, whether from the writer or the listener, gets the same update as a
            // failed mkdir.
            progressListener.taskUpdated(SNAPSHOT_TASK_NAME, 4, isLocalisationRequired());
        }      
        // This is reached on every path, so the listener always learns that the saver is done.
        progressListener.saveCompleted(this);
        return null;
	}

	public void cancel(SaverProgressListener progressListener) {
		// Only notifies the listener; a worker that has already started is not stopped.
		progressListener.saveCancelled(this);
		
	}

	public void stopProcess(int process) {
		//Empty method
		
	}

	public int getSavingPriority() {
		return 2;
	}

}
