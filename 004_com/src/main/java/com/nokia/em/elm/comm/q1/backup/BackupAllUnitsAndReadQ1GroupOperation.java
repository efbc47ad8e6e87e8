/*
 * Queues three steps into one group operation in this order: the factory's backup-all-units
 * operation, a five-second sleep, and a reread of backup protection statuses.
 */
package com.nokia.em.elm.comm.q1.backup;

import com.nokia.em.elm.comm.q1.afmm.SleepOperation;
import com.nokia.em.elm.model.LazyGroupOperation;
import com.nokia.em.elm.model.backup.BackupModelGroupImpl;

public class BackupAllUnitsAndReadQ1GroupOperation extends LazyGroupOperation {
	public BackupAllUnitsAndReadQ1GroupOperation(BackupModelGroupImpl group) {
		super(group);
		
		addOperation(group.getModelOperationFactory().getBackupAllUnitsOperation());
		
		// The sleep is given 5000 as its length and the same "Backup all units" label, so the
		// pause is shown as part of the backup.
		SleepOperation sleepOperation = new SleepOperation(group, 5000);
		sleepOperation.getProgress().setOperation("Backup all units");
		addOperation(sleepOperation);
		
		// The cast ties this group to the factory returning a
		// ReadBackupProtectionStatusesQ1Operation; any other type throws ClassCastException while
		// the group is being built.
		ReadBackupProtectionStatusesQ1Operation refreshOperation = 
				(ReadBackupProtectionStatusesQ1Operation)group.getModelOperationFactory().getRefreshOperation(null);
		
		addOperation(refreshOperation);
	}
}
