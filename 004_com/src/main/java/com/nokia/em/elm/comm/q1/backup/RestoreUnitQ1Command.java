/*
 * Sends one RESTORE_UNIT request for a unit, addressed by the FE number mapped from its SDN, and
 * returns that same unit as the command result.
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

public class RestoreUnitQ1Command extends Q1CommandEx {
	
	private ElmUnit unit;
	
	public RestoreUnitQ1Command(ElmUnit unitToRestore) {
		unit = unitToRestore;
	}

	@Override
	protected Object sendCancelCommand() {
		// This command does not support cancelling
		return null;
	}

	@Override
	protected Object sendCommand(Q1Wrapper q1) throws PException {
		int sourceFE = myComm.getFeBySDN(unit.getSDN());
		Q1CommandFactory factory = Q1CommandFactory.getInstance();

		Map<String,String> params = new HashMap<String, String>();
		params.put("{FE}", String.valueOf(sourceFE));
		q1.send(factory.getCommand(Q1CommandType.RESTORE_UNIT, params));
		
		// Unlike the backup command, which returns a new Object, this command returns the restored
		// unit itself; the response of the send is not inspected.
		return unit;
	}
}
