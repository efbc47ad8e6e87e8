/*
 * Collects PM capability beans from every sub-board of FE indices 0 to 5. A k:15,2 query per FE
 * returns sub-board ids, then a k:15,3 query per sub-board returns capability records. Each bean
 * is tagged with its sub-board and the FE's SDN. A failed query skips that FE or sub-board after
 * the wrapper's error field is cleared, so one failure does not stop the rest.
 */
package com.nokia.em.elm.comm.q1.pm;

import com.nokia.em.elm.comm.q1.Q1BeanMapper;
import com.nokia.em.elm.comm.q1.Q1CommandFactory;
import com.nokia.em.elm.comm.q1.Q1Utils;
import com.nokia.em.elm.comm.q1stackex.Q1CommandEx;
import com.nokia.em.poseidon.comm.q1.Q1Command;
import com.nokia.em.poseidon.comm.q1.Q1CommandResponse;
import com.nokia.em.poseidon.comm.q1.Q1Wrapper;

import java.util.ArrayList;
import java.util.List;

class RefreshPmCapabilitiesCmd extends Q1CommandEx {

	@Override
	protected final Object sendCommand(final Q1Wrapper q1wrap) {
		List<Object> beans = new ArrayList<Object>();
		
		for (int feIdx = 0; feIdx < 6; feIdx++) {
			final String fe = Q1CommandFactory.getFeTargetString(feIdx);
			Q1CommandResponse response = q1wrap.send(
					new Q1Command(fe, Q1Utils.getQ1Bytes("k:15,2")));			
			// Clearing is needed because every later send in this loop is also judged by getError.
			if (response == null || q1wrap.getError() != null) {
				Q1Utils.clearErrorField(q1wrap);
				continue;
			}
			final Q1BeanMapper mapper = Q1Utils.getMapper(response);
			// it is crucial to format info as single byte values <raw> value
			// has to fit into integer
			final byte[] subBoardIds = mapper.getResponseAsK();
			// Each response byte is one sub-board id read unsigned, so 0xFF means sub-board 255.
			for (int i = 0; i < subBoardIds.length; i++) {
				final int sb = Q1Utils.unsignedByteToInt(subBoardIds[i]);
				
				response = q1wrap.send(
						new Q1Command(fe, Q1Utils.getQ1Bytes(
								"k:15,3," + sb)));
				// A failure here skips only this sub-board; the error field is cleared so later sends are not affected.
				if (response == null || q1wrap.getError() != null) {
					Q1Utils.clearErrorField(q1wrap);
					continue;
				}
				for (Object o: Q1Utils.getMapper(response).getBeans(
						Q1PmCapabilityBean.class.getName())) {
					Q1PmCapabilityBean capa = (Q1PmCapabilityBean)o;
					capa.setSb(sb);
					capa.setSdn(myComm.getSdnByFe(feIdx));
					beans.add(capa);
				}
			}
			
		}
		
		return beans;
	}

	@Override
	protected final Object sendCancelCommand() {
		return null;
	}

}
