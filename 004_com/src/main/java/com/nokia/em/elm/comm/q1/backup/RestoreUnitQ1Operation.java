/*
 * Wraps RestoreUnitQ1Command in a modify-type model operation for the group; the constructor
 * argument unitToBackup is the unit to restore. Progress is marked unpredictable and labelled
 * "Restoring...".
 */
package com.nokia.em.elm.comm.q1.backup;

import com.nokia.em.elm.model.Q1ModelOperationEx;
import com.nokia.em.elm.model.hw.ElmUnit;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;

public class RestoreUnitQ1Operation extends Q1ModelOperationEx {

	public RestoreUnitQ1Operation(ModelGroupImpl group, ElmUnit unitToBackup) {
		super(group, null, OPER_TYPE_MODIFY, new RestoreUnitQ1Command(unitToBackup), null);
		
		// Progress for this operation is not predictable
		getProgress().setPredictable(false);
		getProgress().setOperation("Restoring...");
	}
}
