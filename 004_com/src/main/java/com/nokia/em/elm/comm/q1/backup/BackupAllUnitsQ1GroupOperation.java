/*
 * Wraps the given per-unit backup operations as the sub-operations of a single group operation,
 * labelled "Backup all units", with progress marked unpredictable so no percentage is implied.
 */
package com.nokia.em.elm.comm.q1.backup;

import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelGroupOperationImpl;

import java.util.List;

public class BackupAllUnitsQ1GroupOperation extends ModelGroupOperationImpl {

	public BackupAllUnitsQ1GroupOperation(ModelGroupImpl group, List<BackupUnitQ1Operation> subOperations) {
		super(group, null, subOperations);
		
		// Progress for this group operation is not predictable
		getProgress().setPredictable(false);
		getProgress().setOperation("Backup all units");
	}
}
