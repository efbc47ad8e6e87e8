/*
 * Coordinates a snapshot save through a PathSnapshotSaver using SaveThread and CancelThread, which
 * read and write this object's package-private timers and flags directly. startSave begins the
 * save, startCancel asks for a cancel, stopSave ends both and reports saveCancelled2, and
 * onStopProcess reacts to server codes 13 and 14 by stopping timers and clearing the flags those
 * threads poll.
 */
package com.nokia.em.bts.common.core;

import javax.swing.Timer;

import org.apache.log4j.Logger;

import com.nokia.em.bts.rp.master.snapshot.SnapshotCallback;
import com.nokia.em.poseidon.services.snapshot.context.SnapshotContext;

/** This class is responsible for saving the BTS snapshot
 * through a <code>PathSnapshotSaver</code>.
 *
 */
public class SnapshotSaveController
{
	private Logger logger;
	
	/**
	 * Created by CancelThread and stopped by stopSave and opcode 14 without a null check, so a
	 * cancel must have run first.
	 */
	Timer saveTimer;
	/**
	 * Created by SaveThread and stopped by stopSave and opcode 13 without a null check.
	 */
	Timer cancelTimer;
	
	private static final int TIMEOUT = 20000;
	private Thread saveThread;
	private Thread cancelThread;
	
	/**
	 * Only setStopRequested sets this, and each SaveThread run resets it to false.
	 */
	boolean stopRequested;
	boolean saveRunning;
	boolean cancelRunning;
	PathSnapshotSaver saver;
	
    public SnapshotSaveController(PathSnapshotSaver theSaver)
    {
    	logger = Logger.getLogger(this.getClass());
    	saveTimer = null;
    	cancelTimer = null;
    	saveThread = null;
    	cancelThread = null;
    	stopRequested = false;
    	saveRunning = false;
    	cancelRunning = false;
    	saver = theSaver;
    }
    
    public Timer getCancelTimer()
    {
    	return cancelTimer;
    }
    
    public void setStopRequested(boolean in)
    {
    	stopRequested = in;
    }

    public boolean isSaveRunning()
    {
    	return saveRunning;
    }
    
    public void setSaveRunning(boolean in)
    {
    	saveRunning = in;
    }

	public void stopSave(SnapshotCallback callBack)
	{
		saveRunning = false;
		cancelRunning = false;
		cancelTimer.stop();
        saveTimer.stop();
		callBack.saveCancelled2(saver);
	}
    
    public void startSave(String taskName, final String path, SnapshotContext context, final SnapshotCallback listener, boolean isLocalisationRequired)
    {
	    // Phase 7 with a maximum of 15000 is reported before the save thread starts.
	    listener.taskStarted2(taskName, 7, 15000, false);
	    saveThread = new SaveThread(this, listener,  taskName, isLocalisationRequired, path);
	    saveThread.start(); 
	}
	
	public void startCancel(String taskName, final SnapshotCallback callBack, boolean isLocalisationRequired)
	{
		if (!stopRequested)
		{
		    cancelThread = new CancelThread(this, callBack, taskName, isLocalisationRequired);
			cancelThread.start();
		}
	}
	
	
	
	public void onStopProcess(int opcode)
	{
	    boolean testing = CoreContext.loopOnce;

	    // Opcode 13 ends the save, so SaveThread's loop exits after its current saveTo call. Under
	    // loopOnce it falls through to the debug log.
	    if(opcode == 13)
	    {      
	    		cancelTimer.stop();
	        	saveRunning = false;
	        	if (!testing) return; 
	    }
	    if(opcode == 14)
	    {
	        	saveTimer.stop(); 
	            cancelRunning = false;
	            if (saveThread != null && saveThread.isAlive())
	            {
	            	saveRunning = false;
	            }
	            // If no save timer is running, for example while cancelTimer is still null, the
	            // method returns before the debug log.
	            if (cancelTimer == null || !cancelTimer.isRunning()) return;
	            cancelTimer.stop();
	            if (!testing) return;
	    }
	    logger.debug("" + opcode);
	}
}
