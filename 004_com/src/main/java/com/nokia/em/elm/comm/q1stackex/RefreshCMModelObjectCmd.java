package com.nokia.em.elm.comm.q1stackex;

import com.nokia.em.poseidon.comm.q1.Q1Wrapper;
import com.nokia.em.poseidon.frameworks.error.PException;

/**
 * Special command class used to refresh model objects. It sends nothing itself.
 */
public class RefreshCMModelObjectCmd extends Q1CommandEx {
	
	public RefreshCMModelObjectCmd(){

	}
	
	/**
	 * Returns null without touching the wrapper, so running this command sends nothing to the
	 * element.
	 */
	protected Object sendCommand(Q1Wrapper wrapper) throws PException {
		return null;
	}

	protected Object sendCancelCommand() {
		return null;
	}
}
