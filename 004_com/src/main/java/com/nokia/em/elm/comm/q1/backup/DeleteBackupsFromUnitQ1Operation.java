/*
 * Wraps DeleteBackupsFromUnitQ1Command in a delete-type model operation for the group, so removing
 * every backup listed in the status runs as one step with unpredictable progress labelled "Delete
 * all backups from unit".
 */
package com.nokia.em.elm.comm.q1.backup;

import com.nokia.em.elm.model.Q1ModelOperationEx;
import com.nokia.em.elm.model.backup.BackupProtectionStatus;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;

public class DeleteBackupsFromUnitQ1Operation extends Q1ModelOperationEx {

	public DeleteBackupsFromUnitQ1Operation(ModelGroupImpl group, BackupProtectionStatus backupStatusToDeleteFrom) {
		super(group, null, OPER_TYPE_DELETE, new DeleteBackupsFromUnitQ1Command(backupStatusToDeleteFrom), null);
		
		// Progress for this operation is not predictable
		getProgress().setPredictable(false);
		getProgress().setOperation("Delete all backups from unit");
	}
}
