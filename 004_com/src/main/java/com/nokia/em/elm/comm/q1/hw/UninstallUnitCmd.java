package com.nokia.em.elm.comm.q1.hw;

import com.nokia.em.elm.comm.q1.Q1CommandFactory;
import com.nokia.em.elm.comm.q1.Q1Utils;
import com.nokia.em.elm.comm.q1stackex.Q1CommandEx;
import com.nokia.em.poseidon.comm.q1.Q1Command;
import com.nokia.em.poseidon.comm.q1.Q1Wrapper;

/**
 * 
 * Short description: Uninstalls the given unit.
 *
 */

public class UninstallUnitCmd extends Q1CommandEx {

	private final String targetSdn;

	/**
	 * @param targetSdn SDN of the element to be uninstalled
	 */
	public UninstallUnitCmd(String targetSdn) {
		this.targetSdn=targetSdn;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected Object sendCommand(Q1Wrapper q1Wrapper) {
		// Unknown SDN (-1) sends nothing.
		int feId = myComm.getFeBySDN(targetSdn);
		if(feId!=-1) {
			// The target is always FE 0; the unit being removed is named only by the trailing id,
			// e.g. id 3 gives "k:6,2,2,3,3".
			String command = "k:6,2,2,3,"+feId; // sent to FE 0 with the uninstalled FE id as last parameter
			Q1Command q1Command = new Q1Command(Q1CommandFactory.getFeTargetString(0), Q1Utils.getQ1Bytes(command));
			q1Wrapper.send(q1Command);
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
