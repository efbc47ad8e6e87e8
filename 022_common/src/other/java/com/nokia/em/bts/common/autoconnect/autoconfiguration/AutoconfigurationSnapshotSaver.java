/*
 * Writes the latest autoconfiguration progress into a snapshot as a small XML file. The
 * constructor registers this object as a listener on the service, and onDataUpdated, the only
 * callback with a body, caches the service's current model. Saving and cancelling go through a
 * SnapshotSaverHandler built around this object. doSavingAction creates the target directory,
 * writes the XML from getSnapshotData only while the handler's save thread is alive, and then
 * always closes the writer and reports completion. The written tags equal the task ids that the
 * snapshot mode service parses.
 */
package com.nokia.em.bts.common.autoconnect.autoconfiguration;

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

public class AutoconfigurationSnapshotSaver
		implements SnapshotAction, AutoconfigurationServiceListener {

	protected SnapshotSaverHandler mySnapshotSaverHandler;
    /**
     * Supplies the task name and the snapshot directory and file names.
     */
    private ResourceBundle myRB = I18n.getI18n().getBundle(this.getClass());
    private Logger myLogger = Logger.getLogger(AutoconfigurationSnapshotSaver.class);

	private final String SNAPSHOT_TASK_NAME = "Snapshot_AutoConfigurationTask";
	private AutoconfigurationService myAutoconfigurationService;

	/**
	 * Null until the first data update, in which case an empty file is written.
	 */
	protected AutoconfigurationModel myAutoconfigurationModel;

    /**
     * Reassigned on every save to the file being written.
     */
    protected File mySavedFile;


	public AutoconfigurationSnapshotSaver(final AutoconfigurationService service) {
		mySnapshotSaverHandler = new SnapshotSaverHandler(this);
		myAutoconfigurationService = service;
		// Registering here keeps the cached model in step with every later data update.
		myAutoconfigurationService.addServiceListener(this);
	}

	private String getTaskName(){
		return myRB.getString(SNAPSHOT_TASK_NAME);
	}

	@Override
	public Collection getSavingTasks(final PSnapshotConst.SNAPSHOT_LEVEL snapshot_level) {
		final List<String> list = new ArrayList<>();
		list.add(getTaskName());
		return list;
	}

	@Override
	public void save(final String url,final PSnapshotConst.SNAPSHOT_LEVEL snapshot_level,final SaverProgressListener sp) {
		mySnapshotSaverHandler.save(getTaskName(),url, snapshot_level,sp,isLocalisationRequired());
	}

	@Override
	public void cancel(final SaverProgressListener sp) {
		mySnapshotSaverHandler.cancel(getTaskName(),sp,isLocalisationRequired());
	}

	@Override
	public int getSavingPriority() {
		return 2;
	}

	@Override
	public void stopProcess(final int process) {
		mySnapshotSaverHandler.stopProcess(process);
	}

	@Override
	public boolean isLocalisationRequired() {
		// This false is passed on every handler call and listener update.
		return false;
	}

	@Override
	public void doSavingAction(final String url, final SaverProgressListener listener) {
		// Adds a separator only when the url lacks a trailing slash or backslash; "/tmp/snap"
		// becomes "/tmp/snap/" plus the directory name where the separator is "/", while
		// "/tmp/snap/" gets nothing added.
		final String separator = !(url.endsWith("\\") || url.endsWith("/")) ? File.separator : "";
		final String absoulteDir = url + separator + myRB.getString("Snapshot_AutoConfigurationDirectory");
		// A failure is only logged; opening the file will then throw an IOException, which the
		// catch block handles.
		if(!AutoconfigurationController.makeDirForAutoconfiguration(new File(absoulteDir))) {
			myLogger.warn("Failed to create new directory " + absoulteDir);
		}

		mySavedFile = new File(absoulteDir + File.separator + myRB.getString("Snapshot_AutoConfigurationFileName"));
		OutputStreamWriter out = null;
		try {
			// If the thread has ended, nothing is written and out stays null, so closeOutputStream
			// only reports completion.
			if (mySnapshotSaverHandler.isSaveThreadAlive()) {
				out = new OutputStreamWriter(new FileOutputStream(mySavedFile));
				out.write(getSnapshotData());
				out.flush();
				// Marks the save done and stops the timer only after a successful flush.
				mySnapshotSaverHandler.setSavedEvent(true);
				mySnapshotSaverHandler.getSaverTimer().stop();
			}
		} catch (IOException e) {
			myLogger.error("Error in autoconfiguration file:",e);
			// The listener gets code 4 for this task, the same code used when closing fails.
			listener.taskUpdated(getTaskName(), 4,isLocalisationRequired());
		} finally {
			closeOutputStream(listener, out);
		}
		// Cleared after every attempt, whether it succeeded, failed or was skipped.
		mySnapshotSaverHandler.setSaveThreadAlive(false);
	}


	/**
	 * saveCompleted is always called, even when out is null or closing fails.
	 */
	protected void closeOutputStream(final SaverProgressListener listener, final OutputStreamWriter out){
		if (out != null) {
			try {
				out.close();
				// Code 8 is sent only after a successful close.
				listener.taskUpdated(getTaskName(), 8,isLocalisationRequired());
				myLogger.debug("BTS AutoConfiguration Snapshot Save is Completed");
			} catch (IOException e) {
				myLogger.error("Error in closing autoconfiguration file:",e);
				listener.taskUpdated(getTaskName(), 4,isLocalisationRequired());
			}
		}
		listener.saveCompleted(this);
	}

	private String getSnapshotData() {
		if (myAutoconfigurationModel == null){
			return "";
		}
		final StringBuilder snapshotData = new StringBuilder();
		// The Snapshot element directly under the root is where the snapshot mode service looks
		// for these values.
		snapshotData.append("<AutoConfiguration>\n"
				                    + "<!--  Autoconfiguration progress during snapshot saving. If this part is empty all progress information is already available in SiteConf. -->");
		snapshotData.append("<Snapshot>\n");
		snapshotData.append("<SWUpdateProgress>");
		// A null status from the model would throw a NullPointerException here.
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
		snapshotData.append(myAutoconfigurationModel.getConfigurationStatus().toString());
		snapshotData.append("</CompletedProgress>");
		snapshotData.append("</Snapshot>\n");
		snapshotData.append("</AutoConfiguration>\n");

		return snapshotData.toString();
    }


	/**
	 * Like most callbacks here, this one is intentionally empty.
	 */
	@Override public void onConnectionResetting() {
	}

	@Override public void onConfigurationFailedWhenActivation() {
	}

	@Override public void onConfigurationSuccessWhenActivation() {
	}

	@Override public void onUnitAdded() {
	}

	@Override public void onClearAndRestartPending() {
	}

	@Override public void onAutoconnParamsClearSuccess() {
	}

	@Override public void onAutoconnTrsParamsGetSuccess() {
	}

	@Override public void onAutoconnParamsClearFailed() {
	}

	@Override public void onEnablingPending() {
	}

	@Override public void onDisablingPending() {
	}

	@Override public void onEnablingFailed() {
	}

	@Override public void onDisablingFailed() {
	}

	@Override public void onDataUpdated() {
		// Caches whatever model the service holds now, replacing the previous one.
		myAutoconfigurationModel =  myAutoconfigurationService.getModel();
	}

	@Override
	public void onBTSDoesNotRespond() {}
}
