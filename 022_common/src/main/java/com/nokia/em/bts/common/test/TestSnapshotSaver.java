package com.nokia.em.bts.common.test;

import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.rp.master.snapshot.SaverProgressListener;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSaver;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.services.snapshot.PSnapshotConst;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.Timer;

import org.apache.log4j.Logger;

/**
 * Saves test data to snapshot
 */
public final class TestSnapshotSaver implements SnapshotSaver {

    /** Timeout for the TestSnapshotSaver is set to 20 sec. */
    private static final int TIMEOUT_PERIOD = 20000; // 20sec

    /** Name of this class. */
    private static final String CLASS_NAME = "TestSnapshotSaver";

    /** The base bundle for the Application. */
    private static final ResourceBundle theRB = I18n.getI18n().getBaseBundle();

    /** Gives the display name of this snapshot task. */
    public static final String SNAPSHOT_TASK_NAME = 
        theRB.getString("Common.Tests.SnapshotSaveTestDataTask_Text");

    /** Static instance of this singleton. */
    private static TestSnapshotSaver instance = null;
    
    /**  Logger instance allocated for the Class. */
    private Logger myLogger;
    
    /** Tasks which are there for the TestSnapshotSaver. */
    private List myTasks = null;

    /** Timer associated with the timeOut period for cancelling the snapshot. */
    private Timer myCancelTimer = null;

    /** Timer associated with the timeOut period for saving the snapshot. */
    private Timer mySaverTimer = null;

    /** Thread associated with save process. */
    private Thread myThreadSave = null;

    /** Thread associated with cancel process. */
    private Thread myThreadCancel = null;

    /** Indication that this thing is done. */
    private boolean bSaveCompleted = false;

    /** Indication that the thread associated with save process is still running. */
    private boolean bThreadSaveAlive = false;

    /** Indication that the thread associated with cancel process is still running. */
    private boolean bThreadCancelAlive = false;

    /** Indication that the save has been cancelled. */
    private volatile boolean bSaveCancelled = false;
    
    /** Gives the list of all registered snapshot handlers. */
    private List<TestSnapshotHandler> listTestSavers;

    /** Default value for the timeout. */
    private int myTimeOut = TIMEOUT_PERIOD;


    /** 
     * Private constructor for the <code>TestSnapshotSaver</code>.
     */
    private TestSnapshotSaver() {
        // Constructor is private so instances come only from getInstance.
        myLogger = Logger.getLogger(getClass()); // Initialize the Logger for this Class
        myTasks = new ArrayList();
        // The single task name is what getSavingTasks reports, whatever the snapshot level.
        myTasks.add(SNAPSHOT_TASK_NAME);
        listTestSavers = new ArrayList();
    }

    /**
     * Factory Method for this singleton.
     *  
     * @return instance of<code>this</code>
     */
    public static synchronized TestSnapshotSaver getInstance() {
        if (instance == null) {
            instance = new TestSnapshotSaver(); 
        }
        return instance; 
    }

    /***
     * Sets timeout value for snapshot operation. 
     * @param timeOut timeout in milliseconds
     */
    public void setTimeOut(int timeOut) {
        myTimeOut = timeOut;
    }
    /**
     * Registers to the list  of known snapshot savers.
     * @param saver of interest to be registered.
     */
    public void register(TestSnapshotHandler saver) {
        if (saver == null) {
            throw new IllegalArgumentException(
                "TestSnapshotSaver: tried to add saver that is null");
        }
        // Duplicates are ignored, and on FZAP or SFN products no saver is registered at all.
        if (!listTestSavers.contains(saver)) {
            // If it is a FZAP Product we Do Not want
            // saving Test Data
            if(!ProductInfo.isFZAPOrSFN()){
                listTestSavers.add(saver);
                // This saver adds itself to the snapshot manager only if a manager exists; the add
                // happens again for every new handler.
                if(ManagerBundle.getSnapshotManager() != null){
                    ManagerBundle.getSnapshotManager().addSnapshotSaver(this);
                }
            }
        }

    }

    /**
     * Unregisters from the list of known snapshot savers.
     * @param saver of interest to be un-registered
     */
    public void unregister(TestSnapshotHandler saver) {
        if (saver == null) {
            throw new IllegalArgumentException(
                "TestSnapshotSaver: tried to add saver that is null");
        }
        listTestSavers.remove(saver); 
        // This saver is removed from the snapshot manager only after the last handler is gone.
        if (listTestSavers.isEmpty()) {
            if(ManagerBundle.getSnapshotManager() != null){
            ManagerBundle.getSnapshotManager().removeSnapshotSaver(this);
            }
        }
    }


    /**
     * Saves data from systemtests to snapshot.
     * @param url Directory where files must be created
     * @param listener util for saving different tasks
     * @param bLocalisationRequired to identify saving a localised or English file
     */
    private void saveTestsData(
        String url,
        SaverProgressListener listener,
        boolean bLocalisationRequired) {
        int numTestSaved = 0;
        // A handler that returns false does not stop the loop; only a cancel does.
        for (TestSnapshotHandler saver : this.listTestSavers) {
            if (bSaveCancelled) {
                break;
            }

            if (saver.saveTestData(url, listener, bLocalisationRequired)) {
                ++numTestSaved;
            }
            // Completion is set only once every handler has reported success, checked after each
            // handler.
            if (numTestSaved == listTestSavers.size()) {
                this.bSaveCompleted = true;
            }
        }
        if (bSaveCancelled) {
            // Also ends the save loop when the cancel came before the save thread started.
            mySaverTimer.stop();
            bThreadSaveAlive = false;
            return;
        }
        // With no handlers registered the save counts as completed.
        if (listTestSavers.size() == 0){
            this.bSaveCompleted = true;
        }
        if (bSaveCompleted) {
            listener.taskUpdated(
                SNAPSHOT_TASK_NAME,
                8,
                bLocalisationRequired);
            myLogger.debug(
                "Saving BTS test data completed and all tests data has been saved successfully.");
        }else {
            listener.taskUpdated(
                SNAPSHOT_TASK_NAME,
                4,
                bLocalisationRequired);
            myLogger.debug(
                "Saving BTS test data completed, but some tests data failed to save to the file. See reason in the certain test.");
        }
        // The timer stops and listeners are notified before the flag is cleared, which ends the
        // loop in the save thread.
        mySaverTimer.stop();
        listener.saveCompleted(this);
        this.bThreadSaveAlive = false;
    }


    /**
     * Cancels snapshot saving.
     * @param listener util for saving different tasks
     */
    private void cancelSnapshotSaving(final SaverProgressListener listener) {
        // Clearing both flags ends the loops in the save and cancel threads.
        bSaveCancelled = true;
        bThreadSaveAlive = false;
        bThreadCancelAlive = false;
        if (mySaverTimer != null) {
            mySaverTimer.stop();
        }
        myCancelTimer.stop();
        listener.saveCancelled(this);
    }

    // ~ Methods -----------------------------------------------------------------------------


    /**
     * Gives information about this snapshot saver which must be displayed
     * and localised in snapshot save dialog.
     * 
     * @param baseSnapshotLevel the snapshot level.
     * @return Collection which contains strings for displayed and localised
     *         descriptions of save tasks.
     */
    public Collection getSavingTasks(PSnapshotConst.SNAPSHOT_LEVEL baseSnapshotLevel) {
        return myTasks;
    }

    /**
     * Saves snapshot into given directory.
     * @param url Directory where files must be created
     * @param snapshotLevel defines the amount of information that must be
     *        collected for snapshot
     * @param listener util for saving different tasks
     */
    public void save(
        final String url,
        PSnapshotConst.SNAPSHOT_LEVEL snapshotLevel,
        final SaverProgressListener listener) {
        
        bSaveCancelled = false;
        listener.taskStarted(
            SNAPSHOT_TASK_NAME,
            7,
            (3 * TIMEOUT_PERIOD / 4),
            false);

        // Creating the thread to allow the snapshot to make its own thing.
        myThreadSave = new Thread() {
            public void run() {
                bThreadSaveAlive = true;
                // Flags are reset at the start of each save so a previous run does not leave the
                // save marked complete.
                bSaveCompleted = false;
                // Create and start the save timer
                mySaverTimer =
                    new Timer(
                        myTimeOut,
                        new ActionListener() {
                            public void actionPerformed(ActionEvent e) {
                                // When the timeout expires the task is only updated with status 5;
                                // the save itself goes on.
                                listener.taskUpdated(
                                    SNAPSHOT_TASK_NAME,
                                    5, isLocalisationRequired());
                            }
                        });
                mySaverTimer.start();
                // saveTestsData clears the flag every time, so this normally runs once;
                // stopProcess can clear it as well.
                while (bThreadSaveAlive) { // saveTestsData clears the flag when done
                    saveTestsData(url, listener, isLocalisationRequired());
                }
            }
        };
        myThreadSave.start();
    }


    /**
     * Cancels created snapshot (e.g. deletes all unnecessary files created).
     *
     * @param listener util for saving different tasks
     */
    public void cancel(final SaverProgressListener listener) {
        // Cancel does nothing once the save has completed.
        if (!bSaveCompleted) {
            myThreadCancel = new Thread() {
                public void run() {
                    bThreadCancelAlive = true;
                    myCancelTimer =
                        new Timer(
                            myTimeOut,
                            new ActionListener() {
                                public void actionPerformed(ActionEvent e) {
                                    listener.taskUpdated(
                                        SNAPSHOT_TASK_NAME,
                                        5, isLocalisationRequired());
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

    /**
     * Gives priority of this snapshot saver relative to others. Bigger number
     * means the saver should be first called.
     * @return saving priority
     */
    public int getSavingPriority() {
        return 1;
    }

    /**
     * Notification for relevant save timeout.
     * @param process to identify an operation
     * @see com.nokia.em.bts.rp.master.snapshot.SnapshotSaver#stopProcess(int)
     */
    public void stopProcess(final int process) {
        // Process 13 ends the save; process 14 ends the cancel and also the save if it is still
        // running. Any other value is only logged.
        if (process == 13) {
            // mySaverTimer is null if save has not been called yet, so this call would throw in
            // that case.
            mySaverTimer.stop();
            bThreadSaveAlive = false;
        } else if (process == 14) {
            if (myCancelTimer != null) {
                myCancelTimer.stop();
            }
            bThreadCancelAlive = false;
            if (myThreadSave != null && myThreadSave.isAlive()) {
                bThreadSaveAlive = false;
            }
            if (mySaverTimer != null && mySaverTimer.isRunning()) {
                mySaverTimer.stop();
            }
        } else {
            myLogger.debug("Events : StopProcess Invalid value of process type " + process);
        }
    }
    /**
     * If it is required to localise the information into the target language.
     * Else save English file.
     * @return true or false
     * 
     */
    public boolean isLocalisationRequired() {
        return false;
    }

} // end of class TestSnapshotSaver
