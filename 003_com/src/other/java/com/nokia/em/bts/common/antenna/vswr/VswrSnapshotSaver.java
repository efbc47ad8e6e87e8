/*
 * Saves and loads VSWR results as part of application snapshots. The constructor stores the result
 * store and subscribes to snapshot level changes; on each change the saver registers with
 * CoreAssetFactory only while the store has results. save returns right after starting an
 * AsyncTask, whose work builds the site's output file, reports status, creates the directory,
 * writes the store and reports the outcome. loadSavedFile reads the same site's file from the
 * snapshot directory back into the store when it exists.
 */
package com.nokia.em.bts.common.antenna.vswr;

import com.nokia.em.bts.common.core.AbstractSnapshotManager;
import com.nokia.em.bts.common.core.AppSession;
import com.nokia.em.bts.common.core.SnapshotLevelListener;
import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.rp.master.snapshot.SnapshotListener;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSaver;
import com.nokia.em.bts.rp.master.tool.AsyncTask;
import com.nokia.em.poseidon.services.snapshot.level.SnapshotLevel;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;

public class VswrSnapshotSaver implements SnapshotSaver, SnapshotLevelListener
{
	private static final String unusedLabel;
	private static final String unusedMessage;
	private static final String unusedStatus;
	/**
	 * Timeout in milliseconds passed with the first status report of a save.
	 */
	private static final int timeoutMillis = 5000;
	private VswrStore store;
	private Logger logger;
	/**
	 * A null snapshot directory does nothing, and a missing file is only logged at debug level
	 * without touching the store.
	 */
	public void loadSavedFile()
	{
		URL url = CoreAssetFactory.getSnapshotDirectory();
		
		if (null != url)
		{
			// The path is the URL's file part, then a prefix, the site id and a suffix from the
			// key table.
			String file = url.getFile()+strings[1]
			    + CoreAssetFactory.siteId+strings[2];
			File input = new File(file);
			
			if (!input.exists())
			{
				logger.debug(strings[0]);
				
				return;
			}
			
			store.load(input);
		}
	}
	
	/**
	 * Constructor for VswrSnapshotSaver
	 * 
	 * @param vswrStore
	 */
	public VswrSnapshotSaver(VswrStore vswrStore)
	{
		store = vswrStore;
		logger = Logger.getLogger(getClass());
		
		// Add this tool as listener to Snapshot level changes
		((AbstractSnapshotManager)AppSession.getSnapshotManager()).addSnapshotLevelListeners(this);
	}
	
	@Override
	public Collection getSavingTasks(SnapshotLevel level)
	{
		// A single saving task entry is returned, whatever the level.
		List list = new ArrayList();
		list.add(strings[3]);
		
		return list;
	}
	
	@Override
	public void save(final String url, SnapshotLevel level, final SnapshotListener listener)
	{
		/*
		 * Create an anonymous class which subclasses AsyncTask.
		 */
		AsyncTask task = new AsyncTask()
		{
			// All file work and listener callbacks for this save happen here rather than in save
			// itself.
			protected Object doInBackground()
			{
				saveSnapshot(url, listener);
				return null;
			}
		};
		
		task.start();
	}
	
	private void saveSnapshot(String url, SnapshotListener listener)
	{
		try
		{
			// Status is reported before any file work starts.
			listener.reportStatusWithTimeout(strings[12], 7, timeoutMillis, isLocalisationRequired());
			File output = new File(url + strings[8]
			    + CoreAssetFactory.siteId + strings[7]);
			File dir = output.getParentFile();
			
			try
			{
				if (!dir.exists())
				{
					dir.mkdir();
				}
			}
			catch (Exception e)
			{
				throw e;
			}
			
			try
			{
				// A true result from the store reports success and logs at debug level; false
				// reports failure and logs an error.
				if (store.save(output))
				{
					listener.reportStatus(strings[6], 8,
					    isLocalisationRequired());
					logger.debug(strings[10]);
				}
				else
				{
					listener.reportStatus(strings[9], 4, isLocalisationRequired());
					logger.error(strings[5]);
				}
			}
			catch (Exception e)
			{
				throw e;
			}
		}
		catch (Exception e)
		{
			// Any exception from the directory or save steps ends here with a failure status and
			// an error log.
			listener.reportStatus(strings[4], 4, isLocalisationRequired());
			logger.error(strings[11]);
		}
		
		// Reached whether saving succeeded, returned false, or threw an Exception, so the listener
		// always hears that this saver finished.
		listener.savingFinished(this);
	}
	
	@Override
	public void cancel(SnapshotListener listener)
	{
		// Only reports the cancellation to the listener; no task started by save is stopped here.
		listener.savingCancelled(this);
	}
	
	@Override
	public int getSavingPriority()
	{
		return 2;
	}
	
	@Override
	public void stopProcess(int index)
	{
		// do nothing
	}
	
	@Override
	public boolean isLocalisationRequired()
	{
		return true;
	}
	
	/**
	 * The level itself is not read; only whether the store exists and has results decides.
	 */
	@Override
	public void onSnapshotLevelChange(SnapshotLevel level)
	{
		// Take part in snapshot saving only while the store has results
		if (null != store && store.hasResults())
		{
			CoreAssetFactory.registerSaver(this);
		}
		else
		{
			CoreAssetFactory.unregisterSaver(this);
		}
	}
	/**
	 * Table of file name parts, task name, status and log texts, filled once by the static block
	 * below.
	 */
	private static final String[] strings;
	/**
	 * Each pass converts the current text with a repeating five-step cycle of values; the first
	 * three results go to the three unused fields, then indices 0 to 12 are filled in order and
	 * the loop ends.
	 */
	static
	{
		String[] s = new String[13];
		String decodedMessage = null;
		String decodedStatus = null;
		String decodedLabel = null;
		String s2 = "";
		int i = 12;
		for (;;)
		{
			char[] c = s2.toCharArray();
			for (int j = 0, k = c.length; k > j; j++)
			{
				int i1 = 108;
				switch(j%5)
				{
					case 0: i1 = 7; break;
					case 1: i1 = 87; break; 
					case 2: i1 = 68; break;                              
					case 3: i1 = 64; break;
				}
				c[j] ^= i1;
			}
			
			s2 = new String(c).intern();
			switch(i)
			{
				case 12: decodedMessage = s2; s2 = ""; i = 13; continue;
				case 13: decodedStatus = s2; s2 = ""; i = 14; continue;
				case 14: decodedLabel = s2; s2 = ""; i = -1; continue;
				case -1: s[0] = s2; i = 0; s2 = ""; continue;
				case 0: s[1] = s2; i = 1; s2 = ""; continue;
				case 1: s[2] = s2; i = 2; s2 = ""; continue;
				case 2: s[3] = s2; i = 3; s2 = ""; continue;
				case 3: s[4] = s2; i = 4; s2 = ""; continue;
				case 4: s[5] = s2; i = 5; s2 = ""; continue;
				case 5: s[6] = s2; i = 6; s2 = ""; continue;
				case 6: s[7] = s2; i = 7; s2 = ""; continue;
				case 7: s[8] = s2; i = 8; s2 = ""; continue;
				case 8: s[9] = s2; i = 9; s2 = ""; continue;
				case 9: s[10] = s2; i = 10; s2 = ""; continue;
				case 10: s[11] = s2; i = 11; s2 = ""; continue;
				case 11: s[12] = s2; break;
			}
			break;
		}
		strings = s;
		unusedMessage = decodedMessage;
		unusedStatus = decodedStatus;
		unusedLabel = decodedLabel;
	}
}
