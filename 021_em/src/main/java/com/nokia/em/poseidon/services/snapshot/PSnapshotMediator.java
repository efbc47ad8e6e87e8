package com.nokia.em.poseidon.services.snapshot;

import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressTask;
import com.nokia.em.poseidon.plugin.application.AppDescription;

import java.net.URL;
import java.util.List;

/**
 * Implemented by each part that contributes data to a snapshot.
 */
public interface PSnapshotMediator {
	
	/**
	 * Returns the Application description of the Mediator
	 * 
	 * @return AppDescription of the Mediator
	 */
	public AppDescription getDescription();
	
	/**
	 * Method which returns the progress task needed to create a snapshot from 
	 * this mediator
	 * 
	 * @return PStepProgressTask needed for the snapshot
	 */
	public PStepProgressTask getSnapshotSavingTasks(PSnapshotConst.SNAPSHOT_LEVEL snapshotType);
	
	/**
	 * Method adds a SnapshotChangeListener to the mediator
	 * which will be used to indicate status changes in the mediator
	 *  
	 * @param listener The listener to add
	 */
	public void addSnapshotChangeListener(PSnapshotChangeListener listener);	
	
	/**
	 * Method removes a SnapshotChangeListener to the mediator
	 * which will be used to indicate status changes in the mediator
	 *  
	 * @param listener The listener to remove
	 */
	public void removeSnapshotChangeListener(PSnapshotChangeListener listener);
	
	/**
	 * Method which cancels the snapshot saving
	 */
	public void cancelSnapshotSaving();
	
	/**
	 * Method which is used to save a snapshot
	 *  
	 * @param directoryURL	The URL of the snaphot directory
	 */
	public void saveSnapshot(URL directoryURL, PSnapshotConst.SNAPSHOT_LEVEL snapshotType);
	
	/**
	 * Method checks the mediator is still alive
	 * 
	 * @return boolean whether mediator is still alive or not
	 */
	public boolean stillAlive();	

	/**
	 * The modules of this mediator that the user can choose in the save snapshot dialog; null
	 * when the mediator has none to choose.
	 */
	public default List<PSaveSnapshotModules> getModules() {
		return null;
	}
}
