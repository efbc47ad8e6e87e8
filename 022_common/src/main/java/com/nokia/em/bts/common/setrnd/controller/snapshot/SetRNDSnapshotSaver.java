/*
 * Saves the SetRND parameter values from the last successful read into a snapshot.
 * updateSnapshotData keeps the value list and registers this saver once with the snapshot manager.
 * save records the progress listener and target URL, then writes the list to a local file through
 * SetRNDSaveProcess, which is given this object as its result listener. endSaveSuccess copies that
 * file to the URL and reports completion, while endSaveFail sends only a task update. The
 * listener, URL and file fields carry state from save to those two callbacks.
 */
package com.nokia.em.bts.common.setrnd.controller.snapshot;

import com.nokia.em.bts.common.setrnd.controller.process.SetRNDSaveProcess;
import com.nokia.em.bts.common.setrnd.controller.process.SetRNDSaveResultListener;
import com.nokia.em.bts.common.setrnd.model.SetRNDDomainParamValueValidity;
import com.nokia.em.bts.common.setrnd.utils.RBProvider;
import com.nokia.em.bts.common.core.AbstractSnapshotManager;
import com.nokia.em.bts.common.setrnd.utils.SMProvider;
import com.nokia.em.bts.rp.master.snapshot.SaverProgressListener;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSaver;
import com.nokia.em.bts.rp.master.snapshot.saving.SnapshotData;
import com.nokia.em.bts.rp.master.snapshot.saving.SnapshotFileSaver;
import com.nokia.em.bts.rp.master.snapshot.saving.SnapshotLoggingData;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.services.snapshot.PSnapshotConst;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;

public class SetRNDSnapshotSaver implements SnapshotSaver, SetRNDSaveResultListener {
    
    /**
     * Values to write, set only by updateSnapshotData and only with a non-empty list.
     */
    private List<SetRNDDomainParamValueValidity> mySnapshotDPVVList;
    private Logger myLogger = Logger.getLogger(getClass());
    private SaverProgressListener mySaveProgressListener;
    /**
     * File written by runSaver and read again in endSaveSuccess.
     */
    private File myTargetFile;
    private String myURL;
    private static final int SNAPSHOT_TIMEOUT = 10000;
    private ResourceBundle myRB = RBProvider.getRB(getClass());

    public SetRNDSnapshotSaver() {
    }

    /**
     * A null or empty list is ignored, so the saver is registered only once it has data to write.
     * The contains check keeps repeated updates from registering it twice. A later call replaces
     * the stored list.
     */
    public void updateSnapshotData(List<SetRNDDomainParamValueValidity> dpvvList) {
        if (dpvvList != null && !dpvvList.isEmpty()) {
            mySnapshotDPVVList = dpvvList;
            if (!((AbstractSnapshotManager) SMProvider.getSM()).getSnapShotSavers().contains(this)) {
                SMProvider.getSM().addSnapshotSaver(this);
            }
        }
    }

    /**
     * Names a single task, the same bundle name that runSaver and the end callbacks report
     * progress under.
     */
    public Collection getSavingTasks(PSnapshotConst.SNAPSHOT_LEVEL snapshot_level) {
        final String taskName = myRB.getString("SetRnDParameter_Snapshot_TaskName");
        List<String> taskList = new ArrayList<String>();
        taskList.add(taskName);

        return taskList;
    }

    public void save(String url, PSnapshotConst.SNAPSHOT_LEVEL snapshot_level, SaverProgressListener sp) {
        mySaveProgressListener = sp;
        myURL = url;
        runSaver();
    }
    
    /**
     * Only tells the listener that the save was cancelled; this method does not touch a
     * SetRNDSaveProcess already running.
     */
    public void cancel(SaverProgressListener sp) {
        sp.saveCancelled(this);        
    }

    public int getSavingPriority() {
        return 2;
    }

    public void stopProcess(int timeoutTime) {
    }

    public boolean isLocalisationRequired() {
        return true;
    }

    /**
     * Relies on updateSnapshotData having stored a list, which holds because the manager learns of
     * this saver only after that. The same File object is later handed to SnapshotFileSaver.
     */
    private void runSaver() {

        String taskName = myRB.getString("SetRnDParameter_Snapshot_TaskName");
        String fileName = myRB.getString("SetRnDParameter_Snapshot_FileName");
        mySaveProgressListener.taskStarted(taskName, 7, SNAPSHOT_TIMEOUT, isLocalisationRequired());
        myTargetFile = new File(fileName);

        SetRNDSaveProcess saveProcess = new SetRNDSaveProcess(myTargetFile, this);
        saveProcess.writeToFile(mySnapshotDPVVList);
    }

    /**
     * Hands the file written by runSaver, with the bundle's directory and file name, to
     * SnapshotFileSaver for the URL given to save. The progress update and saveCompleted follow
     * only after saveToUrl returns.
     */
    public void endSaveSuccess() {

        final String taskName = myRB.getString("SetRnDParameter_Snapshot_TaskName");
        final String directory = myRB.getString("SetRnDParameter_Snapshot_Directory");
        final String fileName1 = myRB.getString("SetRnDParameter_Snapshot_FileName");

        SnapshotFileSaver fileSaving = new SnapshotFileSaver(taskName, isLocalisationRequired());
        SnapshotLoggingData logData = new SnapshotLoggingData(myLogger, "Set RND");
        SnapshotData data = new SnapshotData(directory, fileName1, myTargetFile);
        fileSaving.saveToUrl(myURL, mySaveProgressListener, logData, data);

        mySaveProgressListener.taskUpdated(taskName, 8, isLocalisationRequired());
        mySaveProgressListener.saveCompleted(this);

    }

    /**
     * Sends only a task update with value 4 under the same task name; neither saveCompleted nor
     * saveCancelled is issued here.
     */
    public void endSaveFail() {
        String taskName = myRB.getString("SetRnDParameter_Snapshot_TaskName");
        mySaveProgressListener.taskUpdated(taskName, 4, isLocalisationRequired());
    }
}
