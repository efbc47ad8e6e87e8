/*
 * Persists application settings to a properties file, both as a plain save to the working
 * directory and as one task of a snapshot. The snapshot task runs on a background thread and
 * reports progress to a SaverProgressListener. loadSettings must run before any save, because both
 * save paths write mySettings after letting the current BTSFactory fill it. save starts a worker
 * that writes the snapshot copy, and cancel starts another worker that stops it. Shared boolean
 * flags and two Swing timers link the workers, and stopProcess lets outside code clear the same
 * flags.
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

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.Timer;

import org.apache.log4j.Logger;

public class PropertiesInfo implements SnapshotSaver {
    private PSettings mySettings;
    private ArrayList myTasks = null;
    private Timer mySaverTimer = null;
    private Timer myCancelTimer = null;
    private ResourceBundle myRB;
    /**
     * Built when the class initialises, and the constructor registers it with the snapshot
     * manager, so registration happens once for the single instance.
     */
    private static PropertiesInfo theInstance = new PropertiesInfo();
    /**
     * Delay in milliseconds for both Swing timers; they repeat by default, so while running each
     * fires every 20 seconds until stopped.
     */
    private static final int TIMEOUT_PERIOD = 20000;
    private Thread myThreadSave;
    private Thread myThreadCancel;
    /**
     * Set to true only after the snapshot copy is written, and reset at the start of each save;
     * cancel checks it so that a finished save is not cancelled.
     */
    private boolean myPropertiesSaving = false;
    /**
     * Set when writing the snapshot copy throws; from then on the saver timer clears the save flag
     * instead of reporting progress.
     */
    private boolean myPropertiesSavingFailed = false;
    /**
     * While true, the save worker keeps calling saveSnapshotSettings, and that method writes only
     * while it is true; cancelPropertiesSaving, stopProcess and the write itself clear it.
     */
    private boolean myThreadSaveAlive = false;
    /**
     * Loop flag of the cancel worker, cleared by cancelPropertiesSaving and by stopProcess.
     */
    private boolean myThreadCancelAlive = false;
    private Logger myLogger;
    
    static PropertiesInfo getInstance(){
        return theInstance;
    }
    
    private PropertiesInfo(){
        myRB = I18n.getI18n().getBundle(getClass());
        myLogger = Logger.getLogger(getClass());
        myTasks = new ArrayList();
        // The task list holds this one localised name, and getSavingTasks returns it for every
        // level.
        myTasks.add(new String(myRB.getString("Snapshot_PropertiesTask")));
        
        ManagerBundle.getSnapshotManager().addSnapshotSaver(this);
    }

    void loadSettings(PSettings settings){
        // The settings object is kept even if loading fails, so later saves still write into it.
        mySettings = settings;
        InputStream is;
        try {
            File file = new File(myRB.getString("Snapshot_PropertiesFileName"));
            // A missing file is created empty, so the first run loads no entries instead of
            // failing.
            if(!file.exists()) {
                file.createNewFile();
            }
            is = new BufferedInputStream(new FileInputStream(file));
            mySettings.load(is);
            is.close();
        } catch (IOException e) {
            myLogger.error("Failed to load settings", e);
            // On a read error the settings are emptied rather than left partly loaded.
            mySettings.clear();
        }
    }

    /**
     * 
     * @return true if properties is saved, else false
     */
    
    protected boolean isPropertiesSaved() {
       return myPropertiesSaving;
    }
    
    /**
     * 
     * @param flag - to change the thread saving status
     */
    
    protected void setThreadSave(boolean flag) {
        myThreadSaveAlive = flag;
    }
    /**
     * 
     * @param flag - to change the thread cancel status
     */
    
    protected void setThreadcancel(boolean flag) {
        myThreadCancelAlive = flag;
    }
    
    /**
     * 
     * @return true if thread is alive else false
     */
    
    protected boolean getThreadSaveStatus(){
        return myThreadSaveAlive;
    }
    
    /**
     * 
     * @return true if thread is alive else false
     */
    
    protected boolean getThreadCancelStatus(){
        return myThreadCancelAlive;
    }
    
    void saveSettings(){
        // When there is an active factory, it copies its current values into mySettings before
        // writing; with no factory, the loaded values are written unchanged.
        BTSFactory factory = StaticInfo.getBTSApplication().getCurrentFactory();
        if (factory != null){
            factory.getSettings(mySettings);
        }
        PSettings settings = getSettings();
        OutputStream os;
        try {
            // The file name comes from the resource bundle and is resolved against the working
            // directory; an existing file is overwritten, and errors are only logged.
            File file = new File(myRB.getString("Snapshot_PropertiesFileName"));
            if(!file.exists()) {
                file.createNewFile();
            }
            os = new BufferedOutputStream(new FileOutputStream(file));
            settings.save(os);
            os.close();
        } catch (IOException e) {
            myLogger.error("Failed to save settings", e);
        }
    }
    
    void saveSnapshotSettings(String path, SaverProgressListener listener){
        BTSFactory factory = StaticInfo.getBTSApplication().getCurrentFactory();
        if (factory != null){
            factory.getSettings(mySettings);
        }
        PSettings settings = getSettings();
        OutputStream os;
        try {
            // A separator is added only when the path lacks a trailing slash or backslash:
            // "/tmp/snap" gets File.separator before the directory name, while "/tmp/snap/" is
            // used as it is.
            String backSlash = (path.endsWith("\\") || path.endsWith("/")) ? "" : File.separator;
            String strPath = path + backSlash + myRB.getString("Snapshot_PropertiesDirectory");
            File file = new File(strPath);
            // An existing directory is left as it is; the directory is created even when the flag
            // check below skips the write.
            file.mkdir();
            // Writes only while the save flag is still set, so a cancel or stopProcess that
            // cleared it first leaves no file behind.
            if(getThreadSaveStatus()) {

                file = new File(strPath + File.separator + myRB.getString("Snapshot_PropertiesFileName"));
                if(!file.exists()) {
                    file.createNewFile();
                }
                os = new BufferedOutputStream(new FileOutputStream(file));
                settings.save(os);
                os.close();
                // Marks success first, then stops the periodic progress timer and reports progress
                // 3 and completion to the listener.
                myPropertiesSaving = true;
                mySaverTimer.stop();
                listener.taskUpdated(myRB.getString("Snapshot_PropertiesTask"), 3, isLocalisationRequired());
                myLogger.debug("Properties Snapshot Save is Completed");
                listener.saveCompleted(this);
            }
            
        } catch (IOException e) {
            myLogger.error("Failed to save settings", e);
            // On failure the listener still receives progress 4 and saveCompleted, after the timer
            // is stopped.
            myPropertiesSavingFailed = true;
            setThreadSave(false);
            mySaverTimer.stop();
            listener.taskUpdated(myRB.getString("Snapshot_PropertiesTask"), 4, isLocalisationRequired());
            listener.saveCompleted(this);
        }
        // Always cleared at the end, so the loop in save normally makes a single pass.
        setThreadSave(false);
    }
    
    public PSettings getSettings() {
        return mySettings;
    }
    
    /**
     * Cancels the saving task
     * 
     * @param listener listener which is progress listener
     */
    
    public void cancelPropertiesSaving(SaverProgressListener listener){
        // Clears both loop flags, which ends the cancel worker's loop after this one call, and
        // stops both timers before reporting the cancel.
        setThreadSave(false);
        setThreadcancel(false);
        mySaverTimer.stop();
        myCancelTimer.stop();
        listener.saveCancelled(this);
    }

    /**
     * Returns collection of saving task names
     * 
     * @param level snapshot level which is defined in PSnapshotConst
     */
    
    public Collection getSavingTasks(PSnapshotConst.SNAPSHOT_LEVEL level) {
      // The level is ignored, and the same internal list is returned each time.
      return myTasks;
    }

    /**
     *  Starts properties save to the snapshot directory
     * 
     * @param path snapshot directory path
     * @param level snapshot level which is defined in PSnapshotConst
     * @param listener listener which is progress listener
     */ 
    public void save(final String path, PSnapshotConst.SNAPSHOT_LEVEL level, final SaverProgressListener listener) { 
        
        // Reset so that a cancel arriving during this save is not skipped.
        myPropertiesSaving = false;
        listener.taskStarted(myRB.getString("Snapshot_PropertiesTask"), 
                7, 15000, false);
        
        // The write runs on a new thread so save returns at once; the flag is only set inside run,
        // so it stays false until the thread starts.
        myThreadSave = new Thread(){
            public void run(){
                setThreadSave(true);
                // The timer is created inside the worker, so mySaverTimer is assigned only once
                // the thread runs; its action runs on the Swing event thread.
                mySaverTimer = new Timer(TIMEOUT_PERIOD, new ActionListener() {

                    public void actionPerformed(ActionEvent e) {
                        if(myPropertiesSavingFailed) {
                            setThreadSave(false);
                        } else {
                            listener.taskUpdated(myRB.getString("Snapshot_PropertiesTask"), 
                                    5, isLocalisationRequired());
                        }
                    }
                });
                mySaverTimer.start();
                // Each pass calls saveSnapshotSettings, which clears the flag at its end, so a
                // further pass happens only if the flag is set again in the meantime.
                while(getThreadSaveStatus()){
                    saveSnapshotSettings(path,listener);
               }
            }
        };
        myThreadSave.start();
    }
    
    /**
     * Cancels saving task if properties are not saved yet
     * 
     * @param listener listener which is progress listener
     */
    
    public void cancel(final SaverProgressListener listener){
        // Only an unfinished save is cancelled; once the flag is true, nothing is started.
        if(!isPropertiesSaved()){
            myThreadCancel = new Thread(){
                public void run(){
                    setThreadcancel(true);
                    // Like the saver timer, it repeats every 20 seconds with progress 5 until
                    // cancelPropertiesSaving stops it.
                    myCancelTimer = new Timer(TIMEOUT_PERIOD, new ActionListener() {
    
                        public void actionPerformed(ActionEvent e) {
                                listener.taskUpdated(myRB.getString("Snapshot_PropertiesTask"), 
                                        5, isLocalisationRequired());
                        }
                    });
                    myCancelTimer.start();
               
                    // cancelPropertiesSaving clears this flag, so the loop ends after one call.
                    while(getThreadCancelStatus()){
                        cancelPropertiesSaving(listener);

                    }
                   
                }
                
              
            };
            myThreadCancel.start();
        }
    }
    

    /**
     * Returns saving task's priority
     */
    
    public int getSavingPriority() {
        // Fixed priority 2, whatever the snapshot level.
        return 2;
    }

    /**
     * Returns true if saving tasks are localized or false otherwise
     */
    
    public boolean isLocalisationRequired() {
      return false;
    }

    /**
     * 
     * Stops the specific process based on process number.
     *  
     */

    public void stopProcess(int process) {
        // Code 13 stops only the save side, that is the saver timer and the save worker's loop
        // flag.
        if(process == 13) {
            mySaverTimer.stop();
            setThreadSave(false);
        } else if(process == 14) {
            myCancelTimer.stop();
            setThreadcancel(false);
            if((myThreadSave != null) && (myThreadSave.isAlive())) {
                setThreadSave(false);
            }
            if((mySaverTimer != null) && mySaverTimer.isRunning()) {
                mySaverTimer.stop();
            }
        }else{
            // Any other code changes nothing and is only logged.
            myLogger.debug("StopProcess Invalid value of process type " + process);
        }
    }

}
