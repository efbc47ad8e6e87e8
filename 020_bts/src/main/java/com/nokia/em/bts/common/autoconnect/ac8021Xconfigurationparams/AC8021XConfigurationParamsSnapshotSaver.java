/*
 * Contributes the latest 802.1X configuration parameters to system snapshots while autoconnection
 * is in progress. Model callbacks keep the last received bean and register the saver with the
 * snapshot manager on the first successful read or update. Commissioning or autoconnection
 * completion unregisters it. When a snapshot is taken, save hands the work to a background worker.
 * The worker writes the bean as XML through the handler into its own subfolder of the snapshot
 * directory and reports progress to the listener.
 */
package com.nokia.em.bts.common.autoconnect.ac8021Xconfigurationparams;

import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams.AC8021XParamsBean;
import com.nokia.em.bts.rp.master.RPMaster;
import com.nokia.em.bts.rp.master.snapshot.SaverProgressListener;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSaver;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;
import com.nokia.em.poseidon.services.snapshot.PSnapshotConst;
import com.nokia.em.poseidon.util.file.IOUtils;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;

public class AC8021XConfigurationParamsSnapshotSaver
		implements SnapshotSaver, AC8021XConfigurationParamsModelListener {

	public static final String SNAPSHOT_FOLDER = "AC8021XConfParams";
	public static final String SNAPSHOT_TASK = "AC8021XConfParams";
	/**
	 * Passed unchanged to taskStarted as the task timeout.
	 */
	private static final int TIMEOUT = 15000;
	/**
	 * Returned by getSavingTasks and used in every progress report, so the listener can match the
	 * reports to the announced task.
	 */
	public static final String SNAPSHOT_TASK_NAME = "CoreAsset_Snapshot_" + SNAPSHOT_TASK;
	private AC8021XParamsBean myBean;
	private AC8021XConfigurationParamsXmlHandler myHandler;
	private static Logger myLogger;
	/**
	 * True only between a successful parameter read or update and commissioning or autoconnection
	 * completion; doSave writes nothing while it is false.
	 */
	private boolean snapshotRegistered = false;

	/**
	 * Constructor.
	 * 
	 * @param handler
	 *            XML handler used to write the snapshot file
	 */

	public AC8021XConfigurationParamsSnapshotSaver(AC8021XConfigurationParamsXmlHandler handler) {

		myLogger = Logger.getLogger(this.getClass());
		myHandler = handler;

	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public Collection getSavingTasks(PSnapshotConst.SNAPSHOT_LEVEL snapshot_level) {

		List taskList = new ArrayList();
		taskList.add(SNAPSHOT_TASK_NAME);
		return taskList;
	}

	public void save(final String url, final PSnapshotConst.SNAPSHOT_LEVEL snapshot_level,
			final SaverProgressListener sp) {

		// Runs doSave on a worker thread so save returns at once; progress and completion reach
		// the caller only through sp.
		CoreAssetThread worker = new CoreAssetThread() {
			protected Object construct() {
				doSave(url, sp);
				return true;
			}
		};
		worker.start();
	}

	/*
	 * Writes the current parameters into the snapshot folder and reports the progress.
	 */
	protected void doSave(String url, SaverProgressListener sp) {

		try {

			sp.taskStarted(SNAPSHOT_TASK_NAME, 7, TIMEOUT, isLocalisationRequired());

			File f = new File(url + RPMaster.FILE_SEPARATOR + SNAPSHOT_FOLDER);

			// The file is written only if the saver is registered and mkdir creates the folder
			// now; if the folder already exists or cannot be made, mkdir returns false and code 4
			// is reported instead of 8.
			if ((snapshotRegistered) && (f.mkdir())) {

				writeToFile(new File(
						url + RPMaster.FILE_SEPARATOR + SNAPSHOT_FOLDER + RPMaster.FILE_SEPARATOR + SNAPSHOT_TASK + ".xml"));
				sp.taskUpdated(SNAPSHOT_TASK_NAME, 8, isLocalisationRequired());

			} else {

				sp.taskUpdated(SNAPSHOT_TASK_NAME, 4, isLocalisationRequired());
				myLogger.error("Failed to save 802.1X Configuration parameters");
			}
		} catch (Exception e) {
			sp.taskUpdated(SNAPSHOT_TASK_NAME, 4, isLocalisationRequired());
			myLogger.error("Failed to save 802.1X Configuration parameters due to exception", e);
		}
		// Reached after success, after a reported failure and after any caught exception, so the
		// snapshot manager learns that this saver has finished.
		sp.saveCompleted(this);
	}

	private void writeToFile(File file) throws Exception {
		FileWriter fileWriter = null;
		try {
			fileWriter = new FileWriter(file);
			// If the handler throws, the finally block still closes the writer and the exception
			// then propagates to doSave, which reports code 4.
			myHandler.writeToXml(myBean, fileWriter);
		} finally {
			IOUtils.closeQuietly(fileWriter);
		}
	}

	public void cancel(SaverProgressListener sp) {

		sp.saveCancelled(this);
	}

	public int getSavingPriority() {

		return 2;
	}

	public void stopProcess(int process) {
	}

	public boolean isLocalisationRequired() {
		return false;
	}

	@Override
	public void ac8021XConfigurationParamsGetSuccessful(AC8021XParamsBean bean) {
		// Registers at most once per registration cycle, so repeated reads or updates do not add
		// the saver twice; every call still replaces the bean, so a snapshot holds the most recent
		// values.
		if (!snapshotRegistered) {
			ManagerBundle.getSnapshotManager().addSnapshotSaver(this);
			snapshotRegistered = true;
		}
		myBean = bean;
	}

	@Override
	public void ac8021XConfigurationParamsGetFailed(int failReason) {
		// Do nothing

	}

	@Override
	public void ac8021XConfigurationParamsUpdateSuccessful(AC8021XParamsBean bean) {
		// A successful update is handled like a read: it registers if needed and stores the new
		// bean.
		ac8021XConfigurationParamsGetSuccessful(bean);

	}

	@Override
	public void ac8021XConfigurationParamsUpdateFailed(int failReason) {
		// Do nothing
	}

	@Override
	public void clearAndRestartFailed(int failedReason) {
		// Do nothing
	}

	@Override
	public void readingStarted() {
		// Do nothing
	}

	@Override
	public void btsCommissioned() {
		// Clearing the flag lets a later successful read register the saver again.
		ManagerBundle.getSnapshotManager().removeSnapshotSaver(this);
		snapshotRegistered = false;
	}

	@Override
	public void btsUncommssioned() {
		// Do nothing
	}

	@Override
	public void autoconnectionCompleted() {
		ManagerBundle.getSnapshotManager().removeSnapshotSaver(this);
		snapshotRegistered = false;
	}

	@Override
	public void autoconnectionNotCompleted() {
	}
}
