/*
 * Writes the latest NAcS parameters into a snapshot as XML, joining the snapshot manager only
 * while there is data worth saving. As a model listener it registers itself on the first
 * successful read or update and stores that bean. It unregisters when the BTS becomes commissioned
 * or autoconnection completes. save runs doSave on a worker thread that writes the file the
 * model's openSnapshot later reads back.
 */
package com.nokia.em.bts.common.autoconnect.acnacsconfigurationparams;

import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.coreasset.scenario.acnacsconfigurationparams.ACNAcSParamsBean;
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

public class ACNAcSConfigurationParamsSnapshotSaver implements
		SnapshotSaver, ACNAcSConfigurationParamsModelListener {

	public static final String SNAPSHOT_FOLDER = "ACNAcSConfParams";

	public static final String SNAPSHOT_TASK = "ACNAcSConfParams";

	private static final int TIMEOUT = 15000;

	public static final String SNAPSHOT_TASK_NAME = "CoreAsset_Snapshot_"
			+ SNAPSHOT_FOLDER;

	private static Logger myLogger;

	private ACNAcSParamsBean myBean;

	private ACNAcSConfigurationParamsXmlHandler myHandler;

	/**
	 * True from the first get or update success until commissioning or autoconnection completion;
	 * doSave writes a file only while it is true.
	 */
	private boolean snapshotRegistered = false;

	public ACNAcSConfigurationParamsSnapshotSaver(ACNAcSConfigurationParamsXmlHandler handler) {
		myLogger = Logger.getLogger(this.getClass());
		myHandler = handler;
	}

	@Override
	public Collection getSavingTasks(PSnapshotConst.SNAPSHOT_LEVEL snapshotLevel) {
		List tasks = new ArrayList();
		tasks.add(SNAPSHOT_TASK_NAME);
		return tasks;
	}

	/**
	 * Returns at once; the write runs on a CoreAssetThread, whose construct result is always true
	 * even when saving failed.
	 */
	@Override
	public void save(final String url, final PSnapshotConst.SNAPSHOT_LEVEL snapshotLevel,
			final SaverProgressListener sp) {
		CoreAssetThread worker = new CoreAssetThread() {
			@Override
			protected Object construct() {
				doSave(url, sp);
				return Boolean.valueOf(true);
			}
		};

		worker.start();

	}

	protected void doSave(String url, SaverProgressListener sp) {
		try {
			// The progress values are passed as given: 7 at start, 8 after a successful write, and
			// 4 on either failure path.
			sp.taskStarted(SNAPSHOT_TASK_NAME, 7, TIMEOUT, isLocalisationRequired());

			File dir = new File(url + RPMaster.FILE_SEPARATOR + SNAPSHOT_FOLDER);
			// mkdir returns false when the folder already exists or cannot be made, so an existing
			// folder leads to the error branch; when not registered, the short-circuit means no
			// folder is created.
			if (snapshotRegistered && dir.mkdir()) {
				File file = new File(url + RPMaster.FILE_SEPARATOR
						+ SNAPSHOT_FOLDER + RPMaster.FILE_SEPARATOR
						+ SNAPSHOT_TASK + ".xml");
				writeToFile(file);
				sp.taskUpdated(SNAPSHOT_TASK_NAME, 8, isLocalisationRequired());
			} else {
				sp.taskUpdated(SNAPSHOT_TASK_NAME, 4, isLocalisationRequired());
				myLogger.error("Failed to save NAcS Configuration parameters");
			}
		} catch (Exception e) {
			sp.taskUpdated(SNAPSHOT_TASK_NAME, 4, isLocalisationRequired());
			myLogger.error(
					"Failed to save NAcS Configuration parameters due to exception",
					e);
		}
		// Reached on every path, exceptions included, so the progress listener always receives
		// completion.
		sp.saveCompleted(this);
	}

	private void writeToFile(File file) throws Exception {
		FileWriter fileWriter = null;
		try {
			fileWriter = new FileWriter(file);
			// Writes whatever bean is stored at that moment, which may be newer than when save was
			// called.
			myHandler.writeToXml(myBean, fileWriter);
		} finally {
			IOUtils.closeQuietly(fileWriter);
		}
	}

	@Override
	public void cancel(SaverProgressListener sp) {
		sp.saveCancelled(this);
	}

	@Override
	public int getSavingPriority() {
		return 2;
	}

	@Override
	public void stopProcess(int process) {
		// N/A
	}

	@Override
	public boolean isLocalisationRequired() {
		return false;
	}

	@Override
	public void acNAcSConfigurationParamsGetSuccessful(ACNAcSParamsBean bean) {
		// The flag keeps the saver from being added to the snapshot manager twice within one
		// registration cycle.
		if (!this.snapshotRegistered) {
			ManagerBundle.getSnapshotManager().addSnapshotSaver(this);
			this.snapshotRegistered = true;
		}
		myBean = bean;
	}

	@Override
	public void acNAcSConfigurationParamsGetFailed(int failReason) {
		// N/A
	}

	@Override
	public void acNAcSConfigurationParamsUpdateSuccessful(ACNAcSParamsBean bean) {
		// Update results take the same path, so the saved bean is always the most recent one.
		acNAcSConfigurationParamsGetSuccessful(bean);
	}

	@Override
	public void acNAcSConfigurationParamsUpdateFailed(int failReason) {
		// N/A
	}

	@Override
	public void clearAndRestartFailed(int failedReason) {
		// N/A
	}

	@Override
	public void readingStarted() {
		// N/A
	}

	@Override
	public void btsCommissioned() {
		// After removal, the next successful read registers the saver again.
		ManagerBundle.getSnapshotManager().removeSnapshotSaver(this);
		this.snapshotRegistered = false;
	}

	@Override
	public void autoconnectionCompleted() {
		ManagerBundle.getSnapshotManager().removeSnapshotSaver(this);
		this.snapshotRegistered = false;
	}

	@Override
	public void btsUncommssioned() {
		// N/A
	}

	@Override
	public void autoconnectionNotCompleted() {
		// N/A
	}

}
