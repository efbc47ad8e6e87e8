/*
 * Runs a single-unit backup as a three-step group: the factory's backup operation for the unit,
 * then a three-second sleep labelled like the backup, then a reread of backup protection statuses.
 */
package com.nokia.em.elm.comm.q1.backup;

import com.nokia.em.elm.comm.q1.afmm.SleepOperation;
import com.nokia.em.elm.model.LazyGroupOperation;
import com.nokia.em.elm.model.backup.BackupModelGroupImpl;
import com.nokia.em.elm.model.hw.ElmUnit;

public class BackupUnitAndReadQ1GroupOperation extends LazyGroupOperation {
	public BackupUnitAndReadQ1GroupOperation(BackupModelGroupImpl group, ElmUnit unitToBackup) {
		super(group);
		
		addOperation(group.getModelOperationFactory().getBackupUnitOperation(unitToBackup));
		
		SleepOperation sleepOperation = new SleepOperation(group, 3000);
		sleepOperation.getProgress().setOperation("Backup unit settings");
		addOperation(sleepOperation);
		
		// The cast assumes the factory returns a ReadBackupProtectionStatusesQ1Operation; any
		// other type fails here with ClassCastException when the group is constructed.
		ReadBackupProtectionStatusesQ1Operation refreshOperation = 
				(ReadBackupProtectionStatusesQ1Operation)group.getModelOperationFactory().getRefreshOperation(null);
		
		addOperation(refreshOperation);
	}
}
