package com.nokia.em.poseidon.services.snapshot;

import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressListener;
import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressTask;
import com.nokia.em.poseidon.services.snapshot.desc.SnapshotInfo;
import com.nokia.em.poseidon.util.PSettings;
import com.jalsalor.widgets.systeminfo.SystemInfoInterface;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * Saves and opens snapshots and exposes the data of the last one opened.
 */
public interface PSnapshotService {
	
	/**
	 * Method which returns the progress tasks needed to create the snapshot
	 * 
	 * @return	PStepProgressTask needed for the snapshot
	 */
	public List<PStepProgressTask> getSnapshotSavingProgressTasks(PSnapshotConst.SNAPSHOT_LEVEL snapshotType);
	
	/**
	 * Method which is used to save a snapshot
	 * 
	 * @param directory	The directory in which the snapshot will be saved
	 * @param progressListener The listener which will be used to indicate changes in 
	 * 		the progress of the save process
	 * @param fileName	Snapshot name to use
	 * 
	 * @throws MalformedURLException URL was given in a wrong format 
	 */
	public void saveSnapshot(PSnapshotConst.SNAPSHOT_LEVEL snapshotType, File directory, String fileName, PStepProgressListener progressListener) throws MalformedURLException;
	
	/**
	 * Method returns the SnapshotInfo of the snapshot
	 * 
	 * @return SnapshotInfo of the snapshot
	 */
	public SnapshotInfo getSnapshotInfo();
	
	/**
	 * Method returns the timeout in ms which the opening of a new snapshot is allowed to take
	 * 
	 * @return long timeout in ms
	 */
	public long getSnapshotOpeningTimeout();
	
	/**
	 * Method returns a new PSettinges instance which includes the properties of the previously loaded snapshot
	 * 
	 * @return new PSettings instance which includes the properties of the snapshot
	 */
	public PSettings getSnapshotSettings();
	
	/** 
	 * Method returns a SystemInfoInterface which includes the system information of the previously loaded snapshot
	 * 
	 * @return SystemInfoInterface which includes the system information of the snapshot
	 */
	public SystemInfoInterface getSnapshotSystemInfo();
	
	/** 
	 * Method opens the snapshot located in the directorys given as URLs in the map. 
	 * All data, including mediator specific data is closed
	 * 
	 * @param url	URL of the snapshot
	 * @return Map<String, URL> which includes the URLs for mediator specific data in the snapshot
	 */
	public Map<String, URL> openSnapshot(URL url) throws MalformedURLException, IOException;
	
	/**
	 * Adds a listener for GUI
	 * @param listener listener to add
	 */
	public void addGuiListener(PSnapshotGuiListener listener);
	
	/**
	 * Removes a listener for GUI
	 * @param listener listener to remove
	 */
	public void removeGuiListener(PSnapshotGuiListener listener);
	
	/**
	 * Method to check if the data should be kept
	 * @return boolean 
	 */
	public boolean isDataKeptInInterrupt();	
	
	/**
	 * Sets the save location to the service
	 * @param path The path where the saving was last done
	 */
	public void setSaveLocation(String path);
	
	/**
	 * Gets the path of the last saving location
	 * @return String The path where the saving was last done
	 */
	public String getSaveLocation();
	
	/**
	 * Returns true if snapshot handling has not finished yet
	 * @return boolean Whether a snapshot is saved/opened
	 */
	public boolean isSnapshotOngoing();
}
