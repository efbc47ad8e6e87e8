/*
 * Reads the backup protection status of each selected unit, sending one
 * GET_BACKUP_PROTECTION_STATUS request per unit. Each reply is parsed into Q1Backup records and
 * converted to Backup objects. These are packed with the unit and its FE number into a
 * BackupProtectionStatus. The result holds one status per unit whose request succeeded; a failed
 * request goes to Q1Utils error handling and adds no status.
 */
package com.nokia.em.elm.comm.q1.backup;

import com.nokia.em.elm.comm.q1.Q1Bean;
import com.nokia.em.elm.comm.q1.Q1CommandFactory;
import com.nokia.em.elm.comm.q1.Q1CommandType;
import com.nokia.em.elm.comm.q1.Q1Utils;
import com.nokia.em.elm.comm.q1stackex.Q1CommandEx;
import com.nokia.em.elm.model.backup.Backup;
import com.nokia.em.elm.model.backup.BackupProtectionStatus;
import com.nokia.em.elm.model.hw.ElmUnit;
import com.nokia.em.poseidon.comm.q1.Q1CommandResponse;
import com.nokia.em.poseidon.comm.q1.Q1Wrapper;
import com.nokia.em.poseidon.frameworks.error.PException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ReadBackupProtectionStatusesQ1Command extends Q1CommandEx {
	
	private Set<ElmUnit> units = new HashSet<>();

	public ReadBackupProtectionStatusesQ1Command(Set<ElmUnit> selectedUnits) {
		units = selectedUnits;
	}

	@Override
	protected Object sendCancelCommand() {
		// This command does not support cancelling
		return null;
	}

	@Override
	protected Object sendCommand(Q1Wrapper q1) throws PException {
		List<BackupProtectionStatus> statuses = new ArrayList<BackupProtectionStatus>();

		Q1CommandFactory factory = Q1CommandFactory.getInstance();
		for (ElmUnit unit : units) {
			// The FE number is stored in the status, so DeleteBackupsFromUnitQ1Command can address
			// the unit without a second SDN lookup.
			int sourceFE = myComm.getFeBySDN(unit.getSDN());

			Map<String,String> params = new HashMap<String, String>();
			params.put("{FE}", String.valueOf(sourceFE));
			Q1CommandResponse response = q1.send(factory.getCommand(
					Q1CommandType.GET_BACKUP_PROTECTION_STATUS, params));
			
			// A null response and an error recorded on the wrapper both count as failure; the
			// reply is parsed only when neither holds.
			if(response != null && q1.getError() == null) {
				List<Q1Bean> beans = Q1Utils.getMapper(response).getBeans(Q1Backup.class.getName());
				// An empty reply still produces a status, with an empty backup list, rather than
				// skipping the unit.
				List<Backup> backups = new ArrayList<>();
				for (Q1Bean bean : beans) {
					Q1Backup q1Backup = (Q1Backup)bean;
					backups.add(q1Backup.getBackup());
				}
				BackupProtectionStatus backupProtectionStatus = new BackupProtectionStatus();
				backupProtectionStatus.setBackups(backups);
				backupProtectionStatus.setFe(sourceFE);
				backupProtectionStatus.setUnit(unit);
				
				statuses.add(backupProtectionStatus);
			} else {
				// Handle the error of the failed command
				Q1Utils.handleError(q1, true, true);
			}
		}
		// The statuses follow the iteration order of the given unit set.
		return statuses;
	}
}
