/*
 * Sets the commissioning flag on the front end that the unit's SDN maps to, then starts or
 * continues commissioning there. The flag command is always sent first. The autosearch flag given
 * at construction picks the command sent second. When the SDN maps to no front end, nothing is
 * sent and null is returned without error. The wrapper error is read only after the second send,
 * and a failure there becomes a PException.
 */
package com.nokia.em.elm.comm.q1.hw;

import com.nokia.em.elm.comm.q1.Q1CommandFactory;
import com.nokia.em.elm.comm.q1.Q1Utils;
import com.nokia.em.elm.comm.q1stackex.Q1CommandEx;
import com.nokia.em.poseidon.comm.q1.Q1Command;
import com.nokia.em.poseidon.comm.q1.Q1Wrapper;
import com.nokia.em.poseidon.frameworks.error.PException;

/**
 * 
 * Short description: Sets the commissioning flag and starts or continues commissioning on a unit
 *
 */

class StartCommissioningCommand extends Q1CommandEx {
	
	private static final String SET_COMMISSIONING_FLAG_CMD = "m:11,200,4,3,1";
	private static final String START_COMMISSIONING_CMD = "m:11,200,1,1"; //comm, purpose autosearch
	private static final String CONTINUE_COMMISSIONING_CMD = "m:11,200,1,3"; //comm, purpose continue
	
	private final String unitSdn;
	private final boolean isAutosearch;
	
	StartCommissioningCommand(String unitSdn, boolean isAutosearch) {
		this.unitSdn = unitSdn;
		this.isAutosearch = isAutosearch;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected Object sendCommand(Q1Wrapper q1Wrapper) throws PException {
		int feId = myComm.getFeBySDN(unitSdn);
		// getFeBySDN returns -1 when no front end is known for the SDN, so the whole method
		// becomes a no-op rather than a failure.
		if (feId != -1) {
			String target = Q1CommandFactory.getFeTargetString(feId);

			// set commissioning flag
			Q1Command command = new Q1Command(target, Q1Utils.getQ1Bytes(SET_COMMISSIONING_FLAG_CMD));
			q1Wrapper.send(command);

			// start commissioning command
			if (isAutosearch) {
				command = new Q1Command(target, Q1Utils.getQ1Bytes(START_COMMISSIONING_CMD));
			} else {
				command = new Q1Command(target, Q1Utils.getQ1Bytes(CONTINUE_COMMISSIONING_CMD));
			}
			q1Wrapper.send(command);
			// This is the single error check for both sends; the result of the flag command is not
			// inspected on its own.
			if (q1Wrapper.getError() != null) {
				throw new PException("Start commissioning failed!", 2);
			}
		}
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected Object sendCancelCommand() {
		return null;
	}
}
