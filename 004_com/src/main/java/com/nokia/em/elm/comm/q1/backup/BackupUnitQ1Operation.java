/*
 * Wraps BackupUnitQ1Command in a create-type model operation for the group, handing it the unit
 * and the SDN set, with unpredictable progress labelled "Backup unit settings".
 */
package com.nokia.em.elm.comm.q1.backup;

import com.nokia.em.elm.model.Q1ModelOperationEx;
import com.nokia.em.elm.model.hw.ElmUnit;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;

import java.util.Set;

public class BackupUnitQ1Operation extends Q1ModelOperationEx {

	public BackupUnitQ1Operation(ModelGroupImpl group, ElmUnit unitToBackup, Set<ElmUnit> sdnsBelongingToThisElmSystem) {
		super(group, null, OPER_TYPE_CREATE, new BackupUnitQ1Command(unitToBackup, sdnsBelongingToThisElmSystem), null);
		
		// Progress for this operation is not predictable
		getProgress().setPredictable(false);
		getProgress().setOperation("Backup unit settings");
	}
}
