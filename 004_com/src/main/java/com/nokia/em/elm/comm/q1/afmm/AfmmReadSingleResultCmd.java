/*
 * Reads one measurement result from a single unit. sendCommand picks the normal or HSB command
 * from the target's flag, then addresses either a far-end hop or a local unit through its fe
 * number. It sends the command and decodes the reply as an unsigned value.
 */
package com.nokia.em.elm.comm.q1.afmm;

import com.nokia.em.elm.CommonSdns;
import com.nokia.em.elm.comm.q1.Q1BeanMapper;
import com.nokia.em.elm.comm.q1.Q1BeanMapperImpl;
import com.nokia.em.elm.comm.q1.Q1CommandFactory;
import com.nokia.em.elm.comm.q1.Q1Utils;
import com.nokia.em.elm.comm.q1stackex.Q1CommandEx;
import com.nokia.em.elm.model.afmm.AfmmTarget;
import com.nokia.em.poseidon.comm.q1.Q1Command;
import com.nokia.em.poseidon.comm.q1.Q1CommandResponse;
import com.nokia.em.poseidon.comm.q1.Q1Wrapper;
import com.nokia.em.poseidon.frameworks.error.PException;

public class AfmmReadSingleResultCmd extends Q1CommandEx {

	private static final String Q1COMMAND_NORMAL = "k:9,5,1,1,0";
	private static final String Q1COMMAND_HSB = "k:9,5,1,1,2";
	private final boolean isHSBMode;
	private final String sdn;

	AfmmReadSingleResultCmd(AfmmTarget target) {
		sdn = target.radioSDN;
		isHSBMode = target.isHSBTarget;
	}

	@Override
	protected Object sendCommand(Q1Wrapper q1Wrapper) throws PException {
		String q1 = isHSBMode ? Q1COMMAND_HSB : Q1COMMAND_NORMAL;
		// The fe number is needed on both the far-end and the local path.
		int fe = myComm.getFeBySDN(sdn);
		Q1Command cmd;
		// Far-end units are reached through a command built from the hop number, while local units
		// are addressed directly by an fe target string.
		if (CommonSdns.isFarEndSdn(sdn)) {
			cmd = Q1CommandFactory.getFarEndCommand(CommonSdns.getHopNumber(sdn), fe, q1);
		}
		else {
			String feTarget = Q1CommandFactory.getFeTargetString(fe);
			cmd = new Q1Command(feTarget, Q1Utils.getQ1Bytes(q1));
		}
		Q1CommandResponse result = q1Wrapper.send(cmd);
		Object retVal = null;
		// Returns null when nothing came back or the wrapper reports an error.
		if (result != null && q1Wrapper.getError() == null) {
			Q1BeanMapper mapper = new Q1BeanMapperImpl();
			mapper.setSourceBytes(result.getResponse());

			long value = Q1Utils.getULongFromByteArray(mapper.getResponseAsK(), 0, mapper.getAnswerLength());

			// round
			int rounded = ((int)value + 50) / 100;

			// The raw value is divided by 100 and rounded half up: 1249 gives 12 and 1250 gives
			// 13.
			retVal = Integer.valueOf(rounded);
		}

		return retVal;
	}

	@Override
	protected Object sendCancelCommand() {
		// Cancelling sends nothing to the device.
		return null;
	}
}
