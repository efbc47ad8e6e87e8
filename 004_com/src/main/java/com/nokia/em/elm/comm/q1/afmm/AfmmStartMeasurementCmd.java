/*
 * Sends the start-measurement command to one unit, routing it to a far-end hop or to a local fe in
 * the same way as AfmmReadSingleResultCmd. A reply value of 0 returns TRUE and any other value
 * returns FALSE. The command returns null when no response arrives or the wrapper reports an
 * error.
 */
package com.nokia.em.elm.comm.q1.afmm;

import com.nokia.em.elm.CommonSdns;
import com.nokia.em.elm.comm.q1.Q1BeanMapper;
import com.nokia.em.elm.comm.q1.Q1BeanMapperImpl;
import com.nokia.em.elm.comm.q1.Q1CommandFactory;
import com.nokia.em.elm.comm.q1.Q1Utils;
import com.nokia.em.elm.comm.q1stackex.Q1CommandEx;
import com.nokia.em.poseidon.comm.q1.Q1Command;
import com.nokia.em.poseidon.comm.q1.Q1CommandResponse;
import com.nokia.em.poseidon.comm.q1.Q1Wrapper;
import com.nokia.em.poseidon.frameworks.error.PException;

public class AfmmStartMeasurementCmd extends Q1CommandEx {

	private static final String Q1COMMAND = "k:9,5,1,1,1";
	private final String sdn;

	public AfmmStartMeasurementCmd(String sdn) {
		this.sdn = sdn;
	}

	@Override
	protected Object sendCommand(Q1Wrapper q1Wrapper) throws PException {
		// Stays null unless a response is received without an error.
		Object retVal = null;

		int fe = myComm.getFeBySDN(sdn);
		Q1Command cmd;
		if (CommonSdns.isFarEndSdn(sdn)) {
			cmd = Q1CommandFactory.getFarEndCommand(CommonSdns.getHopNumber(sdn), fe, Q1COMMAND);
		}
		else {
			String feTarget = Q1CommandFactory.getFeTargetString(fe);
			cmd = new Q1Command(feTarget, Q1Utils.getQ1Bytes(Q1COMMAND));
		}
		Q1CommandResponse result = q1Wrapper.send(cmd);
		if (result != null && q1Wrapper.getError() == null) {
			Q1BeanMapper mapper = new Q1BeanMapperImpl();
			mapper.setSourceBytes(result.getResponse());

			long value = Q1Utils.getULongFromByteArray(mapper.getResponseAsK(), 0, mapper.getAnswerLength());

			// Only the value cast to int is compared with 0.
			if ((int)value == 0) {
				retVal = Boolean.TRUE;
			}
			else {
				retVal = Boolean.FALSE;
			}
		}
		return retVal;
	}

	@Override
	protected Object sendCancelCommand() {
		// Cancelling sends nothing to the device.
		return null;
	}

}
