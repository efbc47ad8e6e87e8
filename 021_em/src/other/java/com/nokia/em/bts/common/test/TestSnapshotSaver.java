/*
 * A singleton snapshot saver, registered with the snapshot manager when first created, writes test
 * data by calling the registered TestSnapshotHandler objects in turn on a background thread and
 * reports one task to the progress listener. save clears the cancel flag, announces the task and
 * starts a thread that runs saveTestsData under a repeating Swing timer sending status 5 every 20
 * seconds. cancel starts a second thread that sets the volatile cancel flag, stops the timers and
 * notifies the listener. The alive flags end each thread's loop, and stopProcess clears them and
 * stops timers for event types 13 and 14.
 */
package com.nokia.em.bts.common.test;

import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.coreasset.snapshot.SaverProgressListener;
import com.nokia.em.bts.coreasset.snapshot.SnapshotSaver;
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

/**
 *
 * This class implements the snapshot saver for test data.
 */
public class TestSnapshotSaver implements SnapshotSaver {
    /**
     * Period in milliseconds for both timers, which fire repeatedly at this interval until
     * stopped.
     */
    private static final int TIMEOUT_PERIOD = 20000;
    private static final String CLASS_NAME = "TestSnapshotSaver";
    private static ResourceBundle theRB = I18n.getI18n().getBaseBundle();
    /**
     * The single task name reported to the listener and returned as the only entry of the
     * saving-task list.
     */
    public static String SNAPSHOT_TASK_NAME = theRB.getString("Common.Tests.SnapshotSaveTestDataTask_Text");
    private static TestSnapshotSaver instance = null;
    private Logger myLogger;
    private ArrayList myTasks = null;
    private Timer myCancelTimer = null;
    private Timer mySaverTimer = null;
    private Thread myThreadSave = null;
    private Thread myThreadCancel = null;
    /**
     * Flags shared between the caller and the save and cancel threads; only bSaveCancelled is
     * volatile, and it is the flag the save loop polls between handlers.
     */
    private boolean bSaveCompleted = false;
    private boolean bThreadSaveAlive = false;
    private boolean bThreadCancelAlive = false;
    private volatile boolean bSaveCancelled = false;
    
    /**
     * Handlers are kept in registration order; one registered twice is called twice, and
     * unregister removes only its first occurrence.
     */
    private List<TestSnapshotHandler> listTestSavers;

    /**
     * Private constructor.
     */
    private TestSnapshotSaver() {
        myLogger = Logger.getLogger(getClass());
        myTasks = new ArrayList();
        myTasks.add(SNAPSHOT_TASK_NAME);

        //register this saver to the snapshot manager
        ManagerBundle.getSnapshotManager().addSnapshotSaver(this);
        
        listTestSavers = new ArrayList<TestSnapshotHandler>();
    }

    /**
     * Static synchronized.
     * @return TestSnapshotSaver
     */
    public static synchronized TestSnapshotSaver getInstance() {
        // Lazy creation under the class lock, so concurrent first calls still create and register
        // only one instance.
        if (instance == null) {
            instance = new TestSnapshotSaver();
        }
        return instance;
    }

    /**
     * Registers a test saver.
     * @param testSaver 
     * @exception IllegalArgumentException 
     */
    public void register(TestSnapshotHandler testSaver) throws IllegalArgumentException {
        if(testSaver == null) {
            throw new IllegalArgumentException(CLASS_NAME + ": tried to add saver that is null");
        }
        listTestSavers.add(testSaver);
    }
    
    /**
     * Unregisters a test saver.
     * @param testSaver 
     * @exception IllegalArgumentException 
     */
    public void unregister(TestSnapshotHandler testSaver) throws IllegalArgumentException {
        if(testSaver == null) {
            throw new IllegalArgumentException(CLASS_NAME + ": tried to add saver that is null");
        }
        listTestSavers.remove(testSaver);
    }
    
    /**
     * 
     * Save tests file. 
     * @param url 
     * @param listener 
     * @param localizationRequired 
     */
    private void saveTestsData(String url, final SaverProgressListener listener, boolean localizationRequired) {
        int count=0;
        for (final TestSnapshotHandler testSaver : listTestSavers) {
            if(bSaveCancelled) {
                break;
            }

            if(testSaver.saveTestData(url, listener, localizationRequired)) {
                count++;
            }
        }
        if(bSaveCancelled) {
            // Also ends the save loop when the cancel came before the save thread started.
            mySaverTimer.stop();
            bThreadSaveAlive=false;
            return;
        }
        // Every handler must succeed; with no handlers the save counts as completed.
        bSaveCompleted = (count == listTestSavers.size());

        if (bSaveCompleted) {
            listener.taskUpdated(SNAPSHOT_TASK_NAME, 3, localizationRequired);
            myLogger.debug("Saving BTS test data completed and all tests data has been saved successfully.");
        }
        else {
            listener.taskUpdated(SNAPSHOT_TASK_NAME, 4, localizationRequired);
            myLogger.debug("Saving BTS test data completed, but some tests data failed to save to the file. See reason in the certain test.");
        }

        mySaverTimer.stop();
        // saveCompleted is sent only when not cancelled; a cancelled run is reported through
        // saveCancelled in cancelSnapshotSaving instead.
        listener.saveCompleted(this);
        bThreadSaveAlive=false;
    }

    /**
     * Runs on the cancel thread; setting bSaveCancelled stops the save loop before its next
     * handler, and clearing bThreadCancelAlive ends the cancel loop after this single pass.
     * mySaverTimer can still be null if the save thread has not created it yet, hence the check.
     */
    private void cancelSnapshotSaving(final SaverProgressListener listener) {
        bSaveCancelled = true;
        bThreadSaveAlive=false;
        bThreadCancelAlive=false;
        if(mySaverTimer != null) {
            mySaverTimer.stop();
        }
        myCancelTimer.stop();
        listener.saveCancelled(this);
    }

    /**
     * Gets saving tasks.
     * @param snapshotLevel 
     * @return Collection 
     */
    public Collection getSavingTasks(PSnapshotConst.SNAPSHOT_LEVEL snapshotLevel) {
        // Returns the same single-entry list for every snapshot level.
        return myTasks;
    }

    /**
     * saves a snapshot.
     * @param filePath 
     * @param snapshotLevel 
     * @param listener 
     */
    public void save(final String filePath, PSnapshotConst.SNAPSHOT_LEVEL snapshotLevel, final SaverProgressListener listener) {
        // indicate process start to the listener
        bSaveCancelled = false;
        // The task is announced before the thread starts, so the listener knows of it before any
        // update arrives.
        listener.taskStarted(SNAPSHOT_TASK_NAME, 7, 15000, false);
        myThreadSave = new Thread() {
            public void run() {
                bThreadSaveAlive=true;
                bSaveCompleted = false;
                // The timer is created inside the thread, so mySaverTimer stays null until the
                // thread runs; each timer tick sends status 5 for the task.
                mySaverTimer = new Timer(TIMEOUT_PERIOD, new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        listener.taskUpdated(SNAPSHOT_TASK_NAME, 5, isLocalisationRequired());
                    }
                });
                mySaverTimer.start();
                while(bThreadSaveAlive)//run thread while bThreadSaveAlive is true.
                    saveTestsData(filePath, listener, isLocalisationRequired());
            }
        };
        myThreadSave.start();
    }

    /**
     * Cancel process.
     * @param listener 
     */
    public void cancel(final SaverProgressListener listener) {
        // Does nothing once a save has completed; otherwise it runs the same timer-and-loop
        // pattern as save on a new thread.
        if(!bSaveCompleted) {
            myThreadCancel = new Thread() {
                public void run() {
                    bThreadCancelAlive=true;
                    myCancelTimer = new Timer(TIMEOUT_PERIOD, new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            listener.taskUpdated(SNAPSHOT_TASK_NAME, 5, isLocalisationRequired());
                        }
                    });
                    myCancelTimer.start();
                    while(bThreadCancelAlive)//run thread while bThreadCancelAlive is true.
                        cancelSnapshotSaving(listener);
                }
            };
            myThreadCancel.start();
        }
    }

    /**
     * Gets SavingPriority.
     * @return int 
     */
    public int getSavingPriority() {
        return 1;
    }

    /**
     * Stops process.
     * @param eventType 
     */
    public void stopProcess(int eventType) {
        // Event 13 stops the save timer and ends the save loop; event 14 ends the cancel loop and
        // also stops the save loop and timer if they are still active, with null checks; other
        // values are only logged.
        if(eventType == 13) {
            mySaverTimer.stop();
            bThreadSaveAlive=false;
        }
        else if(eventType == 14) {
            if(myCancelTimer != null)
            {
                myCancelTimer.stop();
            }
            bThreadCancelAlive=false;
            if(myThreadSave!=null && myThreadSave.isAlive())
            {
                bThreadSaveAlive=false;
            }
            if(mySaverTimer != null && mySaverTimer.isRunning())
            {
                mySaverTimer.stop();
            }
        }
        else {
            myLogger.debug("Events : " + "StopProcess " + "Invalid value of process type " + eventType);
        }
    }

    /**
     * Returns whether localisation is required.
     * @return boolean 
     */
    public boolean isLocalisationRequired() {
        // Fixed to false, so both the timer updates and the value save passes to saveTestsData are
        // false.
        return false;
    }
}
