/*
 * Writes the autoconfiguration progress from the latest known model into an XML-style file while a
 * snapshot is taken. The constructor registers the saver as a service listener, and onDataUpdated
 * is the only callback with a body: it caches the service's model, which getSnapshotData later
 * serialises. save, cancel and stopProcess delegate to a SnapshotSaverHandler built around this
 * object. doSavingAction is the writing step: it writes only while the handler reports its save
 * thread alive, reports status to the progress listener, always signals saveCompleted, and then
 * clears the handler's alive flag.
 */
package com.nokia.em.bts.common.autoconnect.autoconfiguration;

import com.nokia.em.bts.rp.master.snapshot.SnapshotSaver;
import com.nokia.em.bts.common.core.SnapshotAction;
import com.nokia.em.bts.common.core.SnapshotSaverHandler;
import com.nokia.em.bts.rp.master.snapshot.SaverProgressListener;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.services.snapshot.PSnapshotConst;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;

public class AutoconfigurationSnapshotSaver implements SnapshotAction, AutoconfigurationServiceListener{
    /**
     * Supplies the task name, the snapshot sub-directory name and the file name, so all three
     * depend on this bundle's entries.
     */
    private ResourceBundle myRB = I18n.getI18n().getBundle(this.getClass());
    private Logger myLogger = Logger.getLogger(AutoconfigurationSnapshotSaver.class);

    /**
     * A bundle key, not display text; getTaskName resolves it on every call.
     */
    private final String SNAPSHOT_TASK_NAME = "Snapshot_AutoConfigurationTask";

    protected SnapshotSaverHandler mySnapshotSaverHandler;
    private AutoconfigurationService myAutoconfigurationService;
    protected AutoconfigurationModel myAutoconfigurationModel;
    protected File mySavedFile;

    /**
     * Until the service first calls onDataUpdated, myAutoconfigurationModel stays null and a save
     * writes an empty file.
     */
    public AutoconfigurationSnapshotSaver(AutoconfigurationService service) {
        mySnapshotSaverHandler = new SnapshotSaverHandler(this);
        myAutoconfigurationService = service;
        myAutoconfigurationService.addServiceListener(this);
    }

    private String getTaskName() {
        return myRB.getString(SNAPSHOT_TASK_NAME);
    }

    /**
     * Retrieves collection of tasks the saver action performs while taking the
     * snapshot. The auto-configuration task is returned for every snapshot
     * level.
     * 
     * @param snapshotLevel
     *        snapshot scope level
     * @return list containing the auto-configuration task.
     */
    public Collection getSavingTasks(PSnapshotConst.SNAPSHOT_LEVEL snapshotLevel) {
        // A new list is built on each call, so callers never share one list; the level argument
        // does not affect the result.
        List<String> taskList = new ArrayList<String>();
        taskList.add(getTaskName());
        return taskList;
    }

    public void save(final String destinationPath, final PSnapshotConst.SNAPSHOT_LEVEL level,
        final SaverProgressListener listener) {
        mySnapshotSaverHandler.save(getTaskName(), destinationPath, level, listener,
            isLocalisationRequired());
    }

    public void cancel(SaverProgressListener listener) {
        mySnapshotSaverHandler.cancel(getTaskName(), listener, isLocalisationRequired());
    }

    public int getSavingPriority() {
        return 2;
    }

    public void stopProcess(int maxtime) {
        mySnapshotSaverHandler.stopProcess(maxtime);
    }

    public boolean isLocalisationRequired() {
        return false;
    }

    public void doSavingAction(String destinationPath, SaverProgressListener listener) {
        // Avoids a doubled separator: "C:\snap\" gets "" appended, while "/tmp/snap" gets
        // File.separator before the directory name is added.
        String separator =
            (destinationPath.endsWith("\\") || (destinationPath.endsWith("/"))) ? "" : File.separator;
        String absoulteDir =
            destinationPath + separator + myRB.getString("Snapshot_AutoConfigurationDirectory");

        // A failed mkdir is only logged; if the directory really is missing, the FileOutputStream
        // below throws FileNotFoundException, an IOException, which the catch block reports.
        if(!AutoconfigurationController.makeDirForAutoconfiguration(new File(absoulteDir))) {
            myLogger.warn("Failed to create new directory " + absoulteDir);
        }

        mySavedFile =
            new File(absoulteDir + File.separator
                + myRB.getString("Snapshot_AutoConfigurationFileName"));

        OutputStreamWriter out = null;
        try {
            // When the handler no longer reports its save thread alive, nothing is written and out
            // stays null, so closeOutputStream only signals saveCompleted.
            if(mySnapshotSaverHandler.isSaveThreadAlive()) {
                out = new OutputStreamWriter(new FileOutputStream(mySavedFile));
                out.write(getSnapshotData());
                out.flush();
                // The saved event and the timer stop are set before the stream is closed in the
                // finally block.
                mySnapshotSaverHandler.setSavedEvent(true);
                mySnapshotSaverHandler.getSaverTimer().stop();
            }
        } catch(IOException ioe) {
            myLogger.error("Error in autoconfiguration file:", ioe);
            // Only IOException is caught; any other exception leaves the finally block to run and
            // then propagates, skipping the setSaveThreadAlive call below.
            listener.taskUpdated(getTaskName(), 4, isLocalisationRequired());
        } finally {
            // Running this in finally guarantees the listener receives saveCompleted on success,
            // on IOException and when writing was skipped.
            closeOutputStream(listener, out);
        }

        // Cleared whether or not a file was written.
        mySnapshotSaverHandler.setSaveThreadAlive(false);
    }

    /**
     * Status 8 and the completion log happen only when a stream was opened and closes cleanly; if
     * the write had failed, the listener first gets 4 from doSavingAction and then 8 here.
     * saveCompleted is sent in every case.
     */
    protected void closeOutputStream(SaverProgressListener listener, OutputStreamWriter out ) {
        if(out != null) {
            try {
                out.close();
                listener.taskUpdated(getTaskName(), 8, isLocalisationRequired());
                myLogger.debug("BTS AutoConfiguration Snapshot Save is Completed");
            } catch(IOException e) {
                myLogger.error("Error in closing autoconfiguration file:", e);
                listener.taskUpdated(getTaskName(), 4, isLocalisationRequired());
            }
        }

        listener.saveCompleted(this);
    }

    /**
     * Forms AutoConfiguration snapshot data from AutoConfiguration model
     * properties
     */

    private String getSnapshotData() {
        // Returning "" still leaves an empty file on disk rather than no file.
        if(myAutoconfigurationModel == null)
            return "";

        StringBuilder snapshotData = new StringBuilder();

        snapshotData.append("<AutoConfiguration>\n");

        // The tag names below must match the ones
        // AutoconfigurationSnapshotModeService.readSnapshotFile looks for, and each value is a
        // toString that its getState or getConfigurationStatus matches back to a constant.
        snapshotData
            .append("<!--  Autoconfiguration progress during snapshot saving. If this part is empty all progress information is already available in SiteConf. -->");

        snapshotData.append("<Snapshot>\n");
        snapshotData.append("<SWUpdateProgress>");
        // toString is called directly on each status, so every getter used here must return a
        // non-null value or the save throws NullPointerException.
        snapshotData.append(myAutoconfigurationModel.getSWUpdateStepStatus().toString());
        snapshotData.append("</SWUpdateProgress>\n");

        snapshotData.append("<SWActivationProgress>");
        snapshotData.append(myAutoconfigurationModel.getSwActivationStepStatus().toString());
        snapshotData.append("</SWActivationProgress>");

        snapshotData.append("<ConfUpdateProgress>");
        snapshotData.append(myAutoconfigurationModel.getConfFileDownloadStepStatus().toString());
        snapshotData.append("</ConfUpdateProgress>");

        snapshotData.append("<ConfActivationProgress>");
        snapshotData.append(myAutoconfigurationModel.getConfFileActivationStepStatus().toString());
        snapshotData.append("</ConfActivationProgress>");

        snapshotData.append("<CompletedProgress>");
        // The reader matches this value case-insensitively, unlike the step states, which it
        // matches exactly.
        snapshotData.append(myAutoconfigurationModel.getConfigurationStatus().toString());
        snapshotData.append("</CompletedProgress>");
        snapshotData.append("</Snapshot>\n");

        snapshotData.append("</AutoConfiguration>\n");

        return snapshotData.toString();
    }

    /**
     * This and the other empty callbacks exist only to satisfy AutoconfigurationServiceListener.
     */
    public void onConnectionResetting() {
    }

    public void onConfigurationFailedWhenActivation() {

    }

    public void onConfigurationSuccessWhenActivation() {

    }

    public void onUnitAdded() {
    }

    @Override
    public void onClearAndRestartPending() {
    }

    @Override
    public void onAutoconnParamsClearSuccess() {

    }

    @Override
    public void onAutoconnParamsClearFailed(int failedReason) {
       
    }

    @Override
    public void onEnablingPending() {

    }

    @Override
    public void onDisablingPending() {

    }

    @Override
    public void onEnablingFailed() {

    }

    @Override
    public void onDisablingFailed() {

    }

    @Override
    public void onDataUpdated() {
        // The saver keeps whatever reference the service returns at the most recent update; a
        // later save serialises that object.
        myAutoconfigurationModel = myAutoconfigurationService.getModel();
    }

	@Override
	public void onAutoconnTrsParamsGetSuccess() {
		
	}

	@Override
	public void onBTSDoesNotRespond() {
		
	}


}
