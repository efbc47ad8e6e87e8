/*
 * Acts as the snapshot manager's single saver for test data and fans each save out to every
 * registered TestSnapshotHandler. The singleton adds itself to the snapshot manager when first
 * created, and handlers add themselves through register. save and cancel each run on a new thread
 * and start a Swing timer that reports status 5 to the listener every TIMEOUT_PERIOD until
 * stopped. saveTestsData and cancelSnapshotSaving stop the timers and report the outcome, shared
 * flags end each thread's loop, and stopProcess can end them from outside.
 */
package com.nokia.em.bts.gui.common.test;

import com.nokia.em.bts.rp.master.snapshot.SaverProgressListener;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSaver;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.services.snapshot.PSnapshotConst;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.Timer;

import org.apache.log4j.Logger;

public class TestSnapshotSaver implements SnapshotSaver{
	private Logger myLogger;
	
	/**
	 * Holds one entry, SNAPSHOT_TASK_NAME, which getSavingTasks returns for every level.
	 */
	private ArrayList myTasks = null;
	
	private Timer myCancelTimer = null;
	private Timer mySaverTimer = null;
	private Thread myThreadSave = null;
	private Thread myThreadCancel = null;
	
	private boolean bSaveCompleted = false;
	private boolean bThreadSaveAlive = false;
	private boolean bThreadCancelAlive = false;
	/**
	 * Volatile because cancel sets it from another thread while the save thread checks it between
	 * handlers.
	 */
	private volatile boolean bSaveCancelled = false;
	
	/**
	 * Milliseconds between the status 5 reports from either timer; a javax.swing.Timer repeats by
	 * default, so the reports continue until stop is called.
	 */
	private static final int TIMEOUT_PERIOD = 20000;
	
	private static final String CLASS_NAME = "TestSnapshotSaver"; 
	
	private static ResourceBundle theRB = I18n.getI18n().getBaseBundle();
	
	public static String SNAPSHOT_TASK_NAME = theRB.getString("Common.Tests.SnapshotSaveTestDataTask_Text");
	
	private List<TestSnapshotHandler> listTestSavers;
	
	private static TestSnapshotSaver instance = null;
	
     /**
      * Synchronized so that concurrent first calls create one instance, and the saver is added to
      * the snapshot manager only once.
      */
     public static synchronized TestSnapshotSaver getInstance() {
        if (instance == null) {
            instance = new TestSnapshotSaver();
        }
        return instance;
    }
    
	private TestSnapshotSaver(){
		this.myLogger = Logger.getLogger(this.getClass());
		myTasks = new ArrayList();
		myTasks.add(SNAPSHOT_TASK_NAME);
		ManagerBundle.getSnapshotManager().addSnapshotSaver(this);
		listTestSavers = new ArrayList<TestSnapshotHandler>();
	}
    
    /**
     * Register the Test data to be saved
     * as part of snapshot.	 If we
     * call this method with a non-null value, we
     * must call also "unregister" with the same value.
     * @param theTestSnapshotHandler a single saver implementation.
     * @throws IllegalArgumentException if input parameter is invalid.
     */	
	public void register (TestSnapshotHandler theTestSnapshotHandler) throws IllegalArgumentException{
		if (theTestSnapshotHandler == null) {
    		throw new IllegalArgumentException(CLASS_NAME + ": tried to add saver that is null");
    	}
		// A handler already in the list is not added twice.
		if (!listTestSavers.contains(theTestSnapshotHandler)) listTestSavers.add(theTestSnapshotHandler);
	}
	
     /**
      * Unregister the Test data that was previously being 
      * registered as the target to be saved as part of snapshot.
      * @param theTestSnapshotHandler a single saver implementation.
      * @throws IllegalArgumentException if input parameter is invalid.
      */
	public void unregister (TestSnapshotHandler theTestSnapshotHandler) throws IllegalArgumentException{
		if (theTestSnapshotHandler == null) {
    		throw new IllegalArgumentException(CLASS_NAME + ": tried to add saver that is null");
    	}
		listTestSavers.remove(theTestSnapshotHandler);
	}	
	
	/**
	 * Counts each handler's saveTestData result and stops early on a cancel, without telling the
	 * listener, since cancelSnapshotSaving does that. The save counts as complete only if every
	 * handler returned true: two handlers with one failure give status 4, and no handlers give
	 * status 3. Clearing bThreadSaveAlive at the end makes the loop in save run once.
	 */
	private void saveTestsData(String theLocation, SaverProgressListener theProgressListener, boolean theLocalizeRequired) {
		int savedTestsCount = 0;
		
		for (TestSnapshotHandler saver : listTestSavers) {
			if (bSaveCancelled) break;
			if (saver.saveTestData(theLocation, theProgressListener, theLocalizeRequired)) savedTestsCount ++;
		}
		if (bSaveCancelled) {
			// Also ends the save loop when the cancel came before the save thread started.
			mySaverTimer.stop();
			bThreadSaveAlive = false;
			return;
		}
		bSaveCompleted = (savedTestsCount == listTestSavers.size());
		
		if (bSaveCompleted) {
			theProgressListener.taskUpdated(SNAPSHOT_TASK_NAME, 3, theLocalizeRequired);
			myLogger.debug("Saving BTS test data completed and all tests data has been saved successfully.");
		} else {
			theProgressListener.taskUpdated(SNAPSHOT_TASK_NAME, 4, theLocalizeRequired);
			myLogger.debug("Saving BTS test data completed, but some tests data failed to save to the file. See reason in the certain test.");
		}
		
		mySaverTimer.stop();
		theProgressListener.saveCompleted(this);
		bThreadSaveAlive = false;
	}
	
	private void cancelSnapshotSaving (SaverProgressListener theProgressListener) {
		// Clearing bThreadCancelAlive ends the cancel thread's loop after this single call.
		// mySaverTimer is still null if no save thread has run, hence the check.
		bSaveCancelled = true;
		bThreadSaveAlive = false;
		bThreadCancelAlive = false;
		if (mySaverTimer != null) mySaverTimer.stop();
		myCancelTimer.stop();
		theProgressListener.saveCancelled(this);
	}
	
	public Collection getSavingTasks(PSnapshotConst.SNAPSHOT_LEVEL theLevel) {
		return myTasks;
	}
	public void save(final String theLocationName, PSnapshotConst.SNAPSHOT_LEVEL theLevel, final SaverProgressListener listener) {
		bSaveCancelled = false;
		// bSaveCancelled is reset before the thread starts, so a cancel requested after this point
		// is seen by saveTestsData.
		listener.taskStarted(SNAPSHOT_TASK_NAME, 7, 15000, false);
		
		myThreadSave = new Thread() {
            public void run() { 
                bThreadSaveAlive = true;
        		bSaveCompleted = false;
                // The timer is created on the save thread, so mySaverTimer stays null until that
                // thread runs.
                mySaverTimer = new Timer(TIMEOUT_PERIOD,
                        new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        listener.taskUpdated(SNAPSHOT_TASK_NAME, 5, isLocalisationRequired());
                    }
                });
                
                mySaverTimer.start();
             	while (bThreadSaveAlive) {
             		saveTestsData(theLocationName, listener, isLocalisationRequired());
             	}
            }
        };
        myThreadSave.start();
	}

	public void cancel(final SaverProgressListener listener) {
		// Only a save that has not completed is cancelled, and the cancelling runs on a new
		// thread, as save does.
		if (!bSaveCompleted) {
			myThreadCancel = new Thread() {
		            public void run() { 
		                bThreadCancelAlive = true;
		                myCancelTimer = new Timer(TIMEOUT_PERIOD,
		                        new ActionListener() {
		                    public void actionPerformed(ActionEvent e) {
		                        listener.taskUpdated(SNAPSHOT_TASK_NAME, 5, isLocalisationRequired());
		                    }
		                });
		                
		                myCancelTimer.start();
		             	while (bThreadCancelAlive) {
		             		cancelSnapshotSaving(listener);
		             	}
		            }
		        };
		        myThreadCancel.start();
			}
	}

	public int getSavingPriority() {
		return 1;
	}

	/**
	 * Type 13 ends the save loop and stops its timer. Type 14 ends the cancel loop, and the save
	 * loop too if the save thread is still alive. Other values are only logged.
	 */
	public void stopProcess(int type) {
		if (type == 13) {                  
			mySaverTimer.stop();                                                
			bThreadSaveAlive = false;
		} else if (type == 14) {                   
			if (myCancelTimer != null) myCancelTimer.stop();
			bThreadCancelAlive = false;
			
			if (myThreadSave != null && myThreadSave.isAlive()) {
				bThreadSaveAlive = false;
			}                  
			if (mySaverTimer != null && mySaverTimer.isRunning()) {
				mySaverTimer.stop();
			}
		} else {
			myLogger.debug("Events : StopProcess Invalid value of process type " + type);
		}
	}

	/**
	 * Always false, so every status call this class makes passes false for localisation.
	 */
	public boolean isLocalisationRequired() {
		return false;
	}
}
