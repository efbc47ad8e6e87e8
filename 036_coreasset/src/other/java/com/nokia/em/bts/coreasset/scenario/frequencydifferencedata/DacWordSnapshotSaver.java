package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.scenario.tool.CoreAssetThread;
import com.nokia.em.bts.coreasset.snapshot.SaverProgressListener;
import com.nokia.em.bts.coreasset.snapshot.SnapshotSaver;
import com.nokia.em.poseidon.services.snapshot.PSnapshotConst;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Snapshot saver that writes the last DAC word set on it as decimal text into a "Dacword"
 * directory under the snapshot location.
 */
public class DacWordSnapshotSaver implements SnapshotSaver
{
	private static DacWordSnapshotSaver myInstance;
	private int myDacWord;

	protected static final String SNAPSHOT_TASK = "Dacword";
	private static final String SNAPSHOT_TASK_NAME = "CoreAsset_Snapshot_Dacword";
	private static final int SNAPSHOT_TIMEOUT = 10000;

	private DacWordSnapshotSaver()
	{
		CoreAsset.addSnapshotSaver( this );
	}

	/**
	 * Lazily creates the single instance, and construction registers it with CoreAsset, so
	 * registration happens only on first call. The null check is unsynchronised, so concurrent
	 * first calls could create and register two instances.
	 */
	protected static DacWordSnapshotSaver getInstance()
	{
		if( myInstance == null ){
			myInstance = new DacWordSnapshotSaver();
		}
		return myInstance;
	}

	protected void setDacWord( int aDacWord )
	{
		myDacWord = aDacWord;
	}

	/**
	 * Returns the saving tasks that this SnapshotSaver does.
	 */
	public Collection getSavingTasks( PSnapshotConst.SNAPSHOT_LEVEL saveLevel )
	{
		List tasks = new ArrayList();
		tasks.add( SNAPSHOT_TASK_NAME );

		return tasks;
	}

	/**
	 * Returns true if this SnapshotSaver saves localised strings. This means
	 * that SaverProgressListener.taskStarted should be given a localised task
	 * name, if this method returns true.
	 */
	public boolean isLocalisationRequired()
	{
		return true;
	}

	/**
	 * This method is called to save the component related data into Snapshot
	 * 
	 */
	public void save( String url,
					  PSnapshotConst.SNAPSHOT_LEVEL saveLevel,
					  SaverProgressListener progressListener )
	{
		CoreAssetThread saveThread = new CoreAssetThread() {
			protected Object construct()
			{
				try{
					progressListener.taskStarted( SNAPSHOT_TASK_NAME,
												  7,
												  SNAPSHOT_TIMEOUT,
												  isLocalisationRequired() );

					// The mkdir result is ignored; if the directory cannot be created, the
					// FileWriter below throws and the failure path reports status 4.
					new File( url + CoreAsset.FILE_SEPARATOR + SNAPSHOT_TASK ).mkdir();

					File dw = new File( url + CoreAsset.FILE_SEPARATOR + SNAPSHOT_TASK + CoreAsset.FILE_SEPARATOR + SNAPSHOT_TASK + ".txt" );
					
					FileWriter dacw = new FileWriter( dw );					
					
					// Writes the value held at the time the save thread runs, not when save was
					// called; an unset value saves as "0".
					dacw.write( String.valueOf(myDacWord) );
					// If write throws, close is skipped and the writer stays open.
					dacw.close();
					
					progressListener.taskUpdated( SNAPSHOT_TASK_NAME, 3, isLocalisationRequired() );
				}
				catch( Exception ex ){
					progressListener.taskUpdated( SNAPSHOT_TASK_NAME, 4, isLocalisationRequired() );
				}

				// Called on both success and failure, so the listener always learns this saver
				// finished.
				progressListener.saveCompleted( DacWordSnapshotSaver.this );
				return null;
			}
		};
		saveThread.start();
	}

	/*
		This method is called to cancel the saving of the data
	*/
	public void cancel( SaverProgressListener progressListener )
	{
		progressListener.saveCancelled( this );
	}

	public int getSavingPriority()
	{
		return 2;
	}

	public void stopProcess( int taskId )
	{
	}
}
