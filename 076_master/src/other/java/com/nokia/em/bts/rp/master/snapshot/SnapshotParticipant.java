/*
 * Component that takes part in a snapshot save: it gives its saving priority and tasks for given
 * options, saves or cancels while reporting through a callback, and can be stopped with a timeout.
 */
package com.nokia.em.bts.rp.master.snapshot;

import java.util.Collection;

import com.nokia.em.poseidon.services.snapshot.SnapshotTypes.SnapshotSaveOptions;

public interface SnapshotParticipant {

	int getSavingPriority();
		
	void stopProcess(int timeout);

	Collection getSavingTasks(SnapshotSaveOptions options);
	
	boolean isLocalisationRequired();
	
	void save(String snapshotId, SnapshotSaveOptions options, SnapshotCallback callback);
	
	void cancel(SnapshotCallback callback);

}
