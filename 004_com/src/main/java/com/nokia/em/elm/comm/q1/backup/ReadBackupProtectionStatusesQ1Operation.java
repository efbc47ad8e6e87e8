/*
 * Runs ReadBackupProtectionStatusesQ1Command as a read-type model operation for the given units,
 * with unpredictable progress, and exposes the command's result typed as a list of
 * BackupProtectionStatus.
 */
package com.nokia.em.elm.comm.q1.backup;

import com.nokia.em.elm.model.Q1ModelOperationEx;
import com.nokia.em.elm.model.backup.BackupProtectionStatus;
import com.nokia.em.elm.model.hw.ElmUnit;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;

import java.util.List;
import java.util.Set;

public class ReadBackupProtectionStatusesQ1Operation extends Q1ModelOperationEx {
	public ReadBackupProtectionStatusesQ1Operation(ModelGroupImpl group, Set<ElmUnit> units) {
		super(group, null, OPER_TYPE_READ, new ReadBackupProtectionStatusesQ1Command(units), null);
		
		// Progress for this operation is not predictable
		getProgress().setPredictable(false);
		getProgress().setOperation("Read backup protection statuses");
	}

	/**
	 * The unchecked cast matches what the wrapped command's sendCommand returns, a List of
	 * BackupProtectionStatus built per unit.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<BackupProtectionStatus> getResponse() {
		return (List<BackupProtectionStatus>)myResponse;
	}
}
