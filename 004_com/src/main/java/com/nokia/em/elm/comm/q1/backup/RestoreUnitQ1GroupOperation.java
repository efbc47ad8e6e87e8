/*
 * Queues a restore as three steps in this order: the factory's restore operation for the unit, a
 * fifteen-second sleep, then a reset of that unit.
 */
package com.nokia.em.elm.comm.q1.backup;

import com.nokia.em.elm.comm.q1.afmm.SleepOperation;
import com.nokia.em.elm.comm.q1.hw.ResetOperation;
import com.nokia.em.elm.model.LazyGroupOperation;
import com.nokia.em.elm.model.backup.BackupModelGroupImpl;
import com.nokia.em.elm.model.hw.ElmUnit;

public class RestoreUnitQ1GroupOperation extends LazyGroupOperation {
	public RestoreUnitQ1GroupOperation(BackupModelGroupImpl group, ElmUnit unit) {
		super(group);
		
		addOperation(group.getModelOperationFactory().getRestoreUnitOperation(unit));
		
		SleepOperation sleepOperation = new SleepOperation(group, 15000);
		sleepOperation.getProgress().setOperation("Waiting for restoration...");
		addOperation(sleepOperation);
		
		// The reset is given the unit's SDN and its own progress label, separate from the wait's
		// label.
		ResetOperation resetOperation = new ResetOperation(group, unit.getSDN());
		resetOperation.getProgress().setOperation("Resetting after restoration...");
		addOperation(resetOperation);		
	}
}
