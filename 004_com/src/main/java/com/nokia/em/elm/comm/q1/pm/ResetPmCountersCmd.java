/*
 * Sends the fixed command k:8,3,121 to the FE of each SDN in the given list, one after another,
 * and returns null without reading the responses.
 */
package com.nokia.em.elm.comm.q1.pm;

import com.nokia.em.elm.comm.q1.Q1Utils;
import com.nokia.em.elm.comm.q1stackex.Q1CommandEx;
import com.nokia.em.poseidon.comm.q1.Q1Command;
import com.nokia.em.poseidon.comm.q1.Q1Wrapper;
import com.nokia.em.poseidon.frameworks.error.PException;

import java.util.List;

public class ResetPmCountersCmd extends Q1CommandEx {

    private static final String Q1COMMAND = "k:8,3,121";
    
    private final List<String> sdnList;
	

	/**
	 * Creates object to reset performance monitoring 
	 * measurements at specified FEs
	 * @param sdnList List of SDN of units
	 */
	public ResetPmCountersCmd(final List<String> sdnList) {
		this.sdnList = sdnList;
	}



	@Override
	protected Object sendCommand(final Q1Wrapper q1wrap) throws PException {
		// An empty list sends nothing; the constructor keeps the caller's list itself, so its
		// contents at send time are what get used.
		for (String sdn: sdnList) {
			int feId = myComm.getFeBySDN(sdn);
			final String fe = "WP=FE,ID=" + feId;
			q1wrap.send(new Q1Command(fe, Q1Utils.getQ1Bytes(Q1COMMAND)));
		}
		return null;
	}



	@Override
	protected Object sendCancelCommand() {
		return null;
	}

}
