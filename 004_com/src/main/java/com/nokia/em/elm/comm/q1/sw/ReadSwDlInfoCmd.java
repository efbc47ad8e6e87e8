/*
 * Sends one fixed read command to the unit with the given SDN and returns the software transfer
 * records it answers with. The SDN first becomes an FE number. A far-end SDN is wrapped in a
 * multi-hop command, while any other SDN is sent directly to its FE. The command always returns a
 * list, which is empty when the FE is unknown or the send fails.
 */
package com.nokia.em.elm.comm.q1.sw;

import com.nokia.em.elm.CommonSdns;
import com.nokia.em.elm.comm.q1.Q1Bean;
import com.nokia.em.elm.comm.q1.Q1CommandFactory;
import com.nokia.em.elm.comm.q1.Q1Utils;
import com.nokia.em.elm.comm.q1stackex.Q1CommandEx;
import com.nokia.em.poseidon.comm.q1.Q1Command;
import com.nokia.em.poseidon.comm.q1.Q1CommandResponse;
import com.nokia.em.poseidon.comm.q1.Q1Wrapper;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

class ReadSwDlInfoCmd extends Q1CommandEx {

	private String unitSdn;

	ReadSwDlInfoCmd(String unitSdn) {
		this.unitSdn = unitSdn;
	}

	@Override
	protected Object sendCommand(Q1Wrapper wrapper) {
		Q1CommandResponse resp = null;
		List<Q1SwTransferInfo> result = new ArrayList<Q1SwTransferInfo>();
		String cmd = "k:11,1,200,1";
		// -1 means no FE matches the SDN; nothing is sent and the empty list is returned.
		int feNum = myComm.getFeBySDN(unitSdn);
		if (feNum!=-1) {
			Q1Command c;
			if (CommonSdns.isFarEndSdn(unitSdn)) {
	            // For a far-end unit, the hop count taken from the SDN goes into the command along
	            // with the FE number.
	            int remoteHops = CommonSdns.getHopNumber(unitSdn);
	            c = Q1CommandFactory.getFarEndCommand(remoteHops, feNum, cmd);
			}
			else {
				String feTarget = Q1CommandFactory.getFeTargetString(feNum);
				c = new Q1Command(feTarget, Q1Utils.getQ1Bytes(cmd));
			}
			resp = wrapper.send(c);
			// The response is trusted only when the wrapper reports no error, even if it is
			// non-null.
			if (resp != null && wrapper.getError() == null) {
				for (Q1Bean b : Q1Utils.getMapper(resp).getBeans(Q1SwTransferInfo.class.getName())) {
					((Q1SwTransferInfo)b).setUnitSdn(unitSdn);
					result.add((Q1SwTransferInfo)b);
				}
			}
			else {
				StringWriter sw = new StringWriter();
				// On failure the list stays empty; the error is logged and then passed to
				// Q1Utils.handleError.
				Logger.getLogger(getClass()).error("Reading SW DL info failed", wrapper.getError());
				Q1Utils.handleError(wrapper, true, true);
			}
		}
		return result;
	}

	@Override
	protected Object sendCancelCommand() {
		// No cancel command exists, which matches the operation marking itself non-cancellable.
		return null;
	}

}
