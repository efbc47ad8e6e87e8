/*
 * Keeps the latest backhaul params it receives as a BackhaulParamsListener and writes them through
 * the XML store whenever the session takes a snapshot. The first setParams or updateParams call
 * registers it with AppSession as a snapshot saver, and onStop or onDestroy removes it. save
 * starts an AsyncTask, so the caller returns at once while saveSnapshot reports progress to the
 * SnapshotListener. notifyComplete comes after the try/catch, so it is reached whether the write
 * succeeded, was skipped or threw. Most lifecycle and progress callbacks are empty.
 */
package com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams;

import com.nokia.em.bts.common.core.AppSession;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.BackhaulParams;
import com.nokia.em.bts.rp.master.MasterRuntime;
import com.nokia.em.bts.rp.master.snapshot.SnapshotListener;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSaver;
import com.nokia.em.bts.rp.master.tool.AsyncTask;
import com.nokia.em.poseidon.services.snapshot.SnapshotService;
import com.nokia.em.poseidon.util.file.FileUtil;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;

public class BackhaulParamsSnapshotSaver implements SnapshotSaver, BackhaulParamsListener
{
	public static final String SNAPSHOT_FOLDER_NAME;
	public static final String BACKHAUL_PARAMS_ID;
	private static final int SAVE_TIMEOUT_MS = 15000;
	public static final String SAVE_TASK_LABEL;
	/**
	 * The field is static but assigned in the constructor, so it stays null until the first
	 * instance is built and is reassigned by each new one.
	 */
	private static Logger LOG;

	/**
	 * Set in the same setParams call that sets registered, so whenever saveSnapshot writes, this
	 * holds the last value passed there.
	 */
	private BackhaulParams params;
	private BackhaulParamsXmlLoader store;
	/**
	 * Stops setParams from adding this saver to the session twice; onStop and onDestroy do not
	 * clear it, so a later setParams does not register the saver again.
	 */
	private boolean registered = false;
	private static final String[] labelItems;

	public BackhaulParamsSnapshotSaver(BackhaulParamsXmlLoader store)
	{
		LOG = Logger.getLogger(getClass());
		this.store = store;
	}

	@Override
	public Collection getSavingTasks(SnapshotService.SnapshotLevel snapshotLevel)
	{
		// Returns one task label whatever the snapshot level is.
		List reply = new ArrayList();
		reply.add(labelItems[0]);
		return reply;
	}

	@Override
	public void save(final String url, final SnapshotService.SnapshotLevel snapshotLevel,
			final SnapshotListener listener)
	{
		AsyncTask task = new AsyncTask()
		{
			protected Object doInBackground()
			{
				// Runs on the AsyncTask thread, and the returned true is not checked here.
				BackhaulParamsSnapshotSaver.this.saveSnapshot(url, listener);
				return true;
			}
		};
		task.start();

	}

	protected void saveSnapshot(String url, SnapshotListener listener)
	{
		try
		{
			listener.reportProgress(labelItems[5], 7, SAVE_TIMEOUT_MS,
					isLocalisationRequired());

			File pathToSnapshot = new File(url + MasterRuntime.SEPARATOR
					+ labelItems[10]);
			// Only writes when registered and the snapshot folder could be created
			if (registered && pathToSnapshot.mkdir())
			{

				File f = new File(url + MasterRuntime.SEPARATOR + labelItems[8]
						+ MasterRuntime.SEPARATOR + labelItems[3] + labelItems[2]);

				writeParamsFile(f);
				listener.reportProgress(labelItems[7], 8,
						isLocalisationRequired());
			}
			else
			{
				listener.reportProgress(labelItems[9], 4,
						isLocalisationRequired());
				LOG.error(labelItems[4]);
			}
		}
		catch (Exception ex)
		{
			// Exceptions from building the path or writing are reported and logged here, not
			// rethrown.
			listener.reportProgress(labelItems[6], 4,
					isLocalisationRequired());
			LOG.error(labelItems[1], ex);
		}
		listener.notifyComplete(this);
	}

	private void writeParamsFile(File f) throws Exception
	{
		FileWriter fileWriter = null;
		try
		{
			fileWriter = new FileWriter(f);
			store.write(params, fileWriter);
		}
		finally
		{
			// The writer is closed even when store.write throws, and that exception then reaches
			// the catch in saveSnapshot.
			FileUtil.close(fileWriter);
		}
	}

	@Override
	public void cancel(SnapshotListener listener)
	{
		// Only tells the listener; a background task that has already started keeps running.
		listener.notifyCancelled(this);

	}

	@Override
	public int getSavingPriority()
	{
		return 2;
	}

	@Override
	public void stopProcess(int status)
	{

	}

	@Override
	public boolean isLocalisationRequired()
	{
		return false;
	}

	@Override
	public void onSaveProgress(int progress)
	{

	}

	@Override
	public void setParams(BackhaulParams params)
	{
		if (!registered)
		{
			// Only the first call registers with the session; later calls just replace params.
			AppSession.getInstance().addSnapshotSaver(this);
			registered = true;
		}
		this.params = params;
	}

	@Override
	public void updateParams(BackhaulParams params)
	{
		// Behaves the same as setParams, including the one-time registration.
		setParams(params);
	}

	@Override
	public void onSetPosition(int position)
	{

	}

	@Override
	public void onSetIndex(int index)
	{

	}

	@Override
	public void onStart()
	{

	}

	@Override
	public void onStop()
	{
		// Leaves registered true, so this saver stays out of the session until a new instance
		// registers.
		AppSession.getInstance().removeSnapshotSaver(this);
	}

	@Override
	public void onDestroy()
	{
		AppSession.getInstance().removeSnapshotSaver(this);
	}

	@Override
	public void onPause()
	{

	}

	@Override
	public void onResume()
	{

	}

	// Strings are stored XOR-masked and unmasked once at class load
	private static String decode(String s)
	{
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int mask;
			// Masks cycle every five characters, so indexes 0, 5 and 10 share the first mask.
			switch (i % 5)
			{
				case 0:
					mask = 89;
					break;
				case 1:
					mask = 17;
					break;
				case 2:
					mask = 59;
					break;
				case 3:
					mask = 122;
					break;
				default:
					mask = 44;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	static
	{
		// Runs once at class load, so these public constants are set before any other class can
		// read them.
		BACKHAUL_PARAMS_ID = decode("");
		SAVE_TASK_LABEL = decode("");
		SNAPSHOT_FOLDER_NAME = decode("");
		String[] t = new String[11];
		t[0] = decode("");
		t[1] = decode("");
		t[2] = decode("");
		t[3] = decode("");
		t[4] = decode("");
		t[5] = decode("");
		t[6] = decode("");
		t[7] = decode("");
		t[8] = decode("");
		t[9] = decode("");
		t[10] = decode("");
		labelItems = t;
	}
}
