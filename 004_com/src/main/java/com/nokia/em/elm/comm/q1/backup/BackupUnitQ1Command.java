/*
 * Sends one BACKUP_UNIT request over the Q1 link for a single unit. The unit's SDN is mapped to
 * its functional entity number, and that number fills the {FE} placeholder of the command
 * template; the reply content is never read.
 */
package com.nokia.em.elm.comm.q1.backup;

import com.nokia.em.elm.comm.q1.Q1CommandFactory;
import com.nokia.em.elm.comm.q1.Q1CommandType;
import com.nokia.em.elm.comm.q1stackex.Q1CommandEx;
import com.nokia.em.elm.model.hw.ElmUnit;
import com.nokia.em.poseidon.comm.q1.Q1Wrapper;
import com.nokia.em.poseidon.frameworks.error.PException;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class BackupUnitQ1Command extends Q1CommandEx {
	
	private ElmUnit unitToBackup;
	
	public BackupUnitQ1Command(ElmUnit unitToBackup, Set<ElmUnit> sdnsBelongingToThisElmSystem) {
		this.unitToBackup = unitToBackup;
	}

	@Override
	protected Object sendCancelCommand() {
		// This command does not support cancelling
		return null;
	}

	@Override
	protected Object sendCommand(Q1Wrapper q1) throws PException {
		// The request is addressed by FE number rather than SDN, so the SDN is translated first
		// through the shared communication object.
		int sourceFE = myComm.getFeBySDN(unitToBackup.getSDN());
		Q1CommandFactory factory = Q1CommandFactory.getInstance();

		Map<String,String> params = new HashMap<String, String>();
		params.put("{FE}", String.valueOf(sourceFE));
		q1.send(factory.getCommand(Q1CommandType.BACKUP_UNIT, params));
		
		// The response of the send is discarded, and a new empty Object is returned as the command
		// result.
		return new Object();
	}
}
