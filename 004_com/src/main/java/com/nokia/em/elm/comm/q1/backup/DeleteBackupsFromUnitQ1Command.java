/*
 * Deletes the backups listed in a BackupProtectionStatus from its unit. One DELETE_BACKUP request
 * is sent per backup in list order. Each request carries the status's FE number and the backup id
 * taken from the backup's unit type.
 */
package com.nokia.em.elm.comm.q1.backup;

import com.nokia.em.elm.comm.q1.Q1CommandFactory;
import com.nokia.em.elm.comm.q1.Q1CommandType;
import com.nokia.em.elm.comm.q1stackex.Q1CommandEx;
import com.nokia.em.elm.model.backup.Backup;
import com.nokia.em.elm.model.backup.BackupProtectionStatus;
import com.nokia.em.poseidon.comm.q1.Q1Wrapper;
import com.nokia.em.poseidon.frameworks.error.PException;

import java.util.HashMap;
import java.util.Map;

public class DeleteBackupsFromUnitQ1Command extends Q1CommandEx {
	
	private BackupProtectionStatus backupStatus;

	public DeleteBackupsFromUnitQ1Command(BackupProtectionStatus backupStatusToDeleteFrom) {
		backupStatus = backupStatusToDeleteFrom;
	}

	@Override
	protected Object sendCancelCommand() {
		// This command does not support cancelling
		return null;
	}

	@Override
	protected Object sendCommand(Q1Wrapper q1) throws PException {
		// All deletes go to the FE stored in the status, which
		// ReadBackupProtectionStatusesQ1Command sets from the unit's SDN.
		int targetFE = backupStatus.getFe();
		Q1CommandFactory factory = Q1CommandFactory.getInstance();

		for (Backup backup : backupStatus.getBackups()) {
			Integer backupId = getBackupIdForBackup(backup);
			
			// Backups without a backup id are skipped
			if (backupId != null) {
				Map params = new HashMap();
				params.put("{FE}", String.valueOf(targetFE));
				params.put("{BACKUP_ID}", backupId);
				q1.send(factory.getCommand(Q1CommandType.DELETE_BACKUP, params));
			}
		}
		return new Object();
	}

	/**
	 * The id comes from the backup's UnitType, so two backups of the same unit type yield the same
	 * id and therefore identical delete requests.
	 */
	private Integer getBackupIdForBackup(Backup backup) {
		return backup.getUnitType().getBackupId();
	}

}
