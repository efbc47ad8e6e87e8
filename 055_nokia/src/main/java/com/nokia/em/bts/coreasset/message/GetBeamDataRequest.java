/*
 * Builds the outgoing XML for a beam data request from the unit id and the low and high frequency
 * bounds. The frequency object is read only in getContent, so it must not be null by then, and any
 * change made to it after construction shows up in the output.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RAEFrequencyData;
import com.nokia.em.bts.rp.master.message.BTSMessage;

public class GetBeamDataRequest extends BTSMessage {

	public GetBeamDataRequest(int intSeqNbr, int id, RAEFrequencyData frequency) {
		super(intSeqNbr);
		myUnitId = id;
		myFrequency = frequency;
	}

	public String getContent() {
		StringBuilder sb = new StringBuilder();
		sb.append("<GetBeamDataRequest>");
		sb.append("<_unitId>");
		sb.append(myUnitId);
		sb.append("</_unitId>");
		sb.append("<Frequency>");
		sb.append("<_low>");
		sb.append(myFrequency.getLow());
		sb.append("</_low>");
		sb.append("<_high>");
		sb.append(myFrequency.getHigh());
		sb.append("</_high>");
		sb.append("</Frequency>");
		sb.append("</GetBeamDataRequest>");
		return sb.toString();
	}

	private int myUnitId;
	private RAEFrequencyData myFrequency;
}
