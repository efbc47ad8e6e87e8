/*
 * Sends one fixed Q1 read command to the unit named by sdn and keeps the link and sdn. A response
 * handler can then tell which radio the result came from.
 */
package com.nokia.em.elm.comm.q1.afmm;

import com.nokia.em.elm.comm.q1stackex.SingleQ1Cmd;
import com.nokia.em.elm.model.Q1ModelOperationEx;
import com.nokia.em.elm.model.afmm.AfmmModelGroupImpl;
import com.nokia.em.elm.model.hw.RadioLink;

public class  AfmmReadNoiseLevelOperation extends Q1ModelOperationEx {
	
	private final RadioLink link;
	private final String sdn;
	
	/**
	 * Constructor for AfmmReadNoiseLevelOperation
	 */
	public AfmmReadNoiseLevelOperation(AfmmModelGroupImpl modelGroup, RadioLink l, String sdn)
	{
		super(modelGroup, null, OPER_TYPE_READ, new SingleQ1Cmd(sdn, "k:9,5,1,1,3"), null);
		link = l;
		this.sdn = sdn;
	}

	public RadioLink getRadioLink() {
		return link;
	}

	public String getRadioSDN() {
		return sdn;
	}
}
