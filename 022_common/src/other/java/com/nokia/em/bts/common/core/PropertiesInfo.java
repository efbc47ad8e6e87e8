/*
 * Loads the application settings file at start-up, writes it back on request, and acts as a
 * snapshot saver that stores a copy of the settings inside each snapshot. The single instance
 * registers itself with the snapshot manager when the class is loaded. save starts a worker thread
 * that starts a repeating Swing timer and then calls saveSnapshotSettings while the save flag is
 * set. That method writes the file, reports progress, stops the timer, clears the flag and signals
 * completion, so normally one pass ends the loop. cancel and stopProcess end a save by clearing
 * the same flags and stopping the timers.
 */
package com.nokia.em.bts.common.core;

import com.nokia.em.bts.common.factory.BTSFactory;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.rp.master.snapshot.SaverProgressListener;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSaver;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.services.snapshot.PSnapshotConst;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.em.poseidon.util.file.IOUtils;
import com.nokia.em.poseidon.util.file.PFileOutputStream;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.Timer;

import org.apache.log4j.Logger;

/**
 * Class to get/set Settings object.
 * 
 */

public final class PropertiesInfo implements SnapshotSaver {
    
    private PSettings mySettings;
    /**
     * Raw list holding one entry, the localised task name, which is returned for every snapshot
     * level.
     */
    private List myTasks = null;
    private Timer mySaverTimer = null;
    private Timer myCancelTimer = null;
    private ResourceBundle myRB;
    /**
     * Created eagerly at class loading. The constructor calls ManagerBundle, so loading this class
     * also triggers ManagerBundle's static initialisation.
     */
    private static PropertiesInfo theInstance = new PropertiesInfo();
    /**
     * Delay in milliseconds for both Swing timers.
     */
    private static final int TIMEOUT_PERIOD = 20000; 
    
    private Thread myThreadSave;
    private Thread myThreadCancel;
    /**
     * Set only after the settings have been written into a snapshot, and reset at the start of
     * each save. cancel does nothing once it is true.
     */
    private boolean myPropertiesSaving = false;
    /**
     * Set when writing fails with an IOException, and checked by the saver timer.
     */
    private boolean myPropertiesSavingFailed = false;
    /**
     * Loop conditions for the save and cancel worker threads; clearing them ends the loops.
     */
    private boolean myThreadSaveAlive = false;
    private boolean myThreadCancelAlive = false;
    
    private Logger myLogger;
    
    static PropertiesInfo getInstance() {
        return theInstance;
    }
    
    private PropertiesInfo() {
        myRB = I18n.getI18n().getBundle(this.getClass());
        myLogger = Logger.getLogger(this.getClass());
        
        myTasks = new ArrayList();
        myTasks.add(getTaskName());
        // Registers this saver once, from the single instance.
        ManagerBundle.getSnapshotManager().addSnapshotSaver(this);
    }

    private String getTaskName() {
        return myRB.getString("Snapshot_PropertiesTask");
    }
    
    /**
     * Called from StartUp to Load Properties for the first time.
     * PSettings.load() is called to load properties file
     * 
     * @param settings
     */
    void loadSettings(final PSettings settings) {
        mySettings = settings;
        // The file name comes from the resource bundle, and a relative name resolves against the
        // working directory.
        mySettings.load(myRB.getString("Snapshot_PropertiesFileName"));
    }
    
    protected boolean isPropertiesSaved() {
        return myPropertiesSaving;
    }
    
    protected void setThreadSave(final boolean ThreadSaveStatus) {
        myThreadSaveAlive = ThreadSaveStatus;
    }
    
    protected void setThreadcancel(final boolean ThreadSaveStatus) {
        myThreadCancelAlive = ThreadSaveStatus;
    }
    
    protected boolean getThreadSaveStatus() {
        return myThreadSaveAlive;
    }
    
    protected boolean getThreadCancelStatus() {
        return myThreadCancelAlive;
    }

    void saveSettings() {
        BTSFactory currentFactory = StaticInfo.getBTSApplication().getCurrentFactory();
        if (currentFactory != null) {
            // When there is a current factory, it receives the settings object before the settings
            // are written.
            currentFactory.getSettings(mySettings);
        }   
        PSettings settings = getSettings();
        settings.save(new File(myRB.getString("Snapshot_PropertiesFileName")));     
    }
    
    void saveSnapshotSettings(final String url, final SaverProgressListener listener) {
        BTSFactory currentFactory = StaticInfo.getBTSApplication().getCurrentFactory();
        
        if (currentFactory != null) {
            currentFactory.getSettings(mySettings);
        }
        
        PSettings settings = getSettings();
        OutputStream outStream = null;
        PFileOutputStream fileOutputStream = null;
        File file = null;
        try {
            final String separator;
            // A separator is added only when the URL does not already end in one. Example:
            // "/tmp/snap" gives "/tmp/snap" + File.separator + the directory name, while
            // "/tmp/snap/" is joined directly.
            if (url.endsWith("\\") || url.endsWith("/")) {
                separator = "";
            } else {
                separator = File.separator;
            }
        
            String absoulteDir = url+separator+myRB.getString("Snapshot_PropertiesDirectory");
            File propertiesDir = new File(absoulteDir);
            
            // mkdir also returns false when the directory already exists, so this logs an error in
            // that case too and writing still proceeds.
            boolean success = propertiesDir.mkdir();
            if (!success) {
                myLogger.error("Failed to create new directory " + absoulteDir);
            }
            // If cancel or stopProcess has already cleared the save flag, the file is not written,
            // but the method still stops the timer and reports completion below.
            if (getThreadSaveStatus()) {
                file = new File(absoulteDir + File.separator + myRB.getString("Snapshot_PropertiesFileName"));
                if (!file.exists()) {
                    boolean created = file.createNewFile();
                    if (!created) {
                        myLogger.error("Failed to create new file " + file.getPath());
                    }
                }
                
                fileOutputStream = new PFileOutputStream(file);
                outStream = new BufferedOutputStream(fileOutputStream);
                settings.save(outStream);
                myPropertiesSaving = true;
                // Reports progress code 8 after success, or code 4 after an IOException, each
                // passed with the saver's localisation setting.
                listener.taskUpdated(getTaskName(), 8, isLocalisationRequired());
                myLogger.debug("Properties Snapshot Save is Completed");
            }
        } catch (IOException ioError) {
            myPropertiesSavingFailed = true;
            myLogger.error("Failed to save settings", ioError);
            listener.taskUpdated(getTaskName(), 4, isLocalisationRequired());

        } finally {
            IOUtils.closeQuietly(fileOutputStream);
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException e) {
                    myLogger.debug("Failed to close out stream");
                }
            }
        }
        // Runs after both success and failure, so the save flag is cleared and the worker's loop
        // ends after one pass. mySaverTimer is set by the save thread before this method is
        // called.
        mySaverTimer.stop();
        setThreadSave(false);
        listener.saveCompleted(this);
    }
    
    /**
     * Method to return the properties file
     * 
     * @return the properties file
     */
    public PSettings getSettings() {
        return mySettings;
    }

    /**
     * Needs both timers to exist. Clearing both flags ends the cancel thread's loop after one
     * pass, and also the save loop if it is still running.
     */
    public void cancelPropertiesSaving(final SaverProgressListener listener) {
        setThreadSave(false);
        setThreadcancel(false);
        mySaverTimer.stop();
        myCancelTimer.stop();
        listener.saveCancelled(this);
    }

    public Collection getSavingTasks(PSnapshotConst.SNAPSHOT_LEVEL level) {
        return myTasks;        
    }

    public void save(final String url, final PSnapshotConst.SNAPSHOT_LEVEL snapshotLevel, final SaverProgressListener listener) {
        myPropertiesSaving = false;
        // Reports the task start before the worker thread exists.
        listener.taskStarted(getTaskName(), 7, 15000, false);
        myThreadSave = new Thread() {
            public void run() {
                setThreadSave(true);
                // The timer repeats every 20000 ms on the Swing event thread. After a failed write
                // it clears the save flag; otherwise it reports status 5 for the task.
                mySaverTimer = new Timer(TIMEOUT_PERIOD, new ActionListener() {
                    @Override
                    public void actionPerformed(final ActionEvent e) {
                        if (myPropertiesSavingFailed) {
                            setThreadSave(false);
                        } else {
                            listener.taskUpdated(getTaskName(), 5, isLocalisationRequired());
                        }
                    }
                });
                mySaverTimer.start();
                
                while (getThreadSaveStatus()) {
                    saveSnapshotSettings(url, listener);
                }
            }
        };
        myThreadSave.start();
    }

    public void cancel(final SaverProgressListener sp) {
        // Nothing is cancelled when the properties were already saved for this snapshot. Otherwise
        // a worker thread starts a repeating timer that reports status 5 and calls
        // cancelPropertiesSaving.
        if (!isPropertiesSaved()) {
            myThreadCancel = new Thread() {
                public void run() {
                    setThreadcancel(true);
                    myCancelTimer = new Timer(TIMEOUT_PERIOD, new ActionListener() {
                        @Override
                        public void actionPerformed(final ActionEvent e) {
                            sp.taskUpdated(getTaskName(), 5, isLocalisationRequired());
                        }
                    });
                    myCancelTimer.start();
                    while (getThreadCancelStatus()) {
                        cancelPropertiesSaving(sp);
                    }
                }
            };
            myThreadCancel.start();
        }
    }

    /**
     * Constant priority 2 for every snapshot, just as getSavingTasks ignores the level.
     */
    public int getSavingPriority() {
        return 2;
    }

    @Override
    public boolean isLocalisationRequired() {
        return false;
    }

    @Override
    public void stopProcess(int currentProcess) {
        // Process 13 stops the saver timer and the save loop, and 14 stops the cancel timer and
        // loop and also any running save; other values are only logged. Process 13 requires a save
        // to have created mySaverTimer, and 14 requires cancel to have created myCancelTimer.
        if (currentProcess == 13) {
            mySaverTimer.stop();
            setThreadSave(false);
        } else if (currentProcess == 14) {
            myCancelTimer.stop();
            setThreadcancel(false);
            if ((myThreadSave != null) && (myThreadSave.isAlive())) {
                setThreadSave(false);
            }
            if (((mySaverTimer != null) && (mySaverTimer.isRunning()))) {
                mySaverTimer.stop();
            }
        } else {
            myLogger.debug("StopProcess Invalid value of process type " + currentProcess);
        }
    }
}
