/*
 * Saves and restores PIM monitor values as part of a snapshot. The constructor registers this
 * object as a snapshot level listener. Each time a level is selected, it adds itself to
 * CoreAsset's savers only while the file manager reports an existing temp file. save hands the
 * work to a CoreAssetThread, whose runSave copies the temp file into a PIM subdirectory under the
 * given url and reports progress. openSnapshot loads the same relative file back from the open
 * snapshot location.
 */
package com.nokia.em.bts.common.antenna.pim;

import com.nokia.em.bts.common.core.AbstractSnapshotManager;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.core.SnapshotLevelListener;
import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.rp.master.snapshot.SaverProgressListener;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSaver;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;
import com.nokia.em.poseidon.services.snapshot.PSnapshotConst;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * This class implements the Snapshot Saver Interface functionality for Antenna PIM Monitoring
 *
 * */
public class PIMMonitorSnapshotSaver implements SnapshotSaver, SnapshotLevelListener
{

	private Logger myLogger;

	private AntennaPIMFileManager myTempFileManager;

	private static final String SNAPSHOT_FILE_DIRECTORY = "PIM";

	private static final String SNAPSHOT_FILE_NAME = "PIM_values.txt";

	private static final String SNAPSHOT_TASK_NAME = "CoreAsset_Snapshot_MonitorPIM";

	private static final int SNAPSHOT_TIMEOUT = 5000;

	public PIMMonitorSnapshotSaver(AntennaPIMFileManager tempFileManager)
	{

		myTempFileManager = tempFileManager;
		myLogger = Logger.getLogger(getClass());

		((AbstractSnapshotManager)ManagerBundle.getSnapshotManager()).addSnapshotLevelListeners(this);

	}

	public void openSnapshot()
	{
		URL snapshotLocation = CoreAsset.getSnapshotOpenLocation();

		if (snapshotLocation != null)
		{
			// Nothing is inserted between getFile() and the directory name, so the location's path
			// must already end with a separator.
			String pimValuesFileName = snapshotLocation.getFile() + SNAPSHOT_FILE_DIRECTORY + CoreAsset.FILE_SEPARATOR
					+ SNAPSHOT_FILE_NAME;

			File pimValuesFile = new File(pimValuesFileName);

			if (!pimValuesFile.exists())
			{
				myLogger.debug("no pim monitor file in snapshot");

				return;
			}

			myTempFileManager.loadFile(pimValuesFile);
		}

	}

	@Override
	public Collection getSavingTasks(PSnapshotConst.SNAPSHOT_LEVEL snapshot_level)
	{
		List l = new ArrayList();

		l.add(SNAPSHOT_TASK_NAME);

		return l;
	}

	@Override
	public void save(final String url, final PSnapshotConst.SNAPSHOT_LEVEL snapshot_level, final SaverProgressListener sp)
	{
		CoreAssetThread worker = new CoreAssetThread()
		{
			@Override
			protected Object construct()
			{
				// Runs on the worker thread, so save returns before the copy finishes; the
				// listener learns the outcome through the taskUpdated and saveCompleted calls in
				// runSave.
				runSave(url,sp);
				return null;
			}

		};

		worker.start();

	}

	private void runSave(String url, SaverProgressListener sp) {
		try
		{
			sp.taskStarted(SNAPSHOT_TASK_NAME,7,SNAPSHOT_TIMEOUT,isLocalisationRequired());

			File pimSnapshotFile = new File(url + SNAPSHOT_FILE_DIRECTORY + CoreAsset.FILE_SEPARATOR
					+ SNAPSHOT_FILE_NAME);
			File parent = pimSnapshotFile.getParentFile();
			// Create new directory if it does not exist
			if (!parent.exists()) {
				// mkdir creates only the last level, so the url directory itself must already
				// exist. Its result is ignored; a failure shows up as a false result or an
				// exception from copyTempFile.
				parent.mkdir();
			}
			if(myTempFileManager.copyTempFile(pimSnapshotFile))
			{
				sp.taskUpdated(SNAPSHOT_TASK_NAME,8,isLocalisationRequired());
				myLogger.debug("PIM snapshot file successfully created");
			}
			else{
				sp.taskUpdated(SNAPSHOT_TASK_NAME,4,isLocalisationRequired());
				myLogger.error("Failed to close PIM snapshot file");
			}

		} catch (Exception e) {
			sp.taskUpdated(SNAPSHOT_TASK_NAME,4,isLocalisationRequired());
			myLogger.error("Failed to close PIM snapshot file");
		}
		// Reached after success, after a false copy result and after any caught Exception, so the
		// listener always gets completion.
		sp.saveCompleted(this);
	}

	@Override
	public void cancel(SaverProgressListener sp)
	{
		// Only reports cancellation to the listener; a worker already started keeps running.
		sp.saveCancelled(this);
	}

	@Override
	public int getSavingPriority()
	{
		return 2;
	}

	@Override
	public void stopProcess(int process)
	{
		// Do nothing, because there is no action to stop.
	}

	@Override
	public boolean isLocalisationRequired()
	{
		return true;
	}

	@Override
	public void snapshotLevelSelected(PSnapshotConst.SNAPSHOT_LEVEL level)
	{
		// With no temp file there is nothing to copy, so the saver withdraws itself from the
		// snapshot.
		if (myTempFileManager != null && myTempFileManager.isTempFileExist())
		{
			CoreAsset.addSnapshotSaver(this);
		}
		else
		{
			CoreAsset.removeSnapshotSaver(this);
		}
	}

}
