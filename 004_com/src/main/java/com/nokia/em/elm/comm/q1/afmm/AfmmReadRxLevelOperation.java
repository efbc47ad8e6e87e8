/*
 * Read operation for one unit whose boolean argument selects one of two Q1 command strings. The
 * flag is kept with the link and sdn, so isHSBValueRead tells a response handler which variant
 * produced the value.
 */
package com.nokia.em.elm.comm.q1.afmm;

import com.nokia.em.elm.comm.q1stackex.SingleQ1Cmd;
import com.nokia.em.elm.model.Q1ModelOperationEx;
import com.nokia.em.elm.model.afmm.AfmmModelGroupImpl;
import com.nokia.em.elm.model.hw.RadioLink;

public class AfmmReadRxLevelOperation extends Q1ModelOperationEx {

	private final RadioLink link;
	private final String sdn;
	private final boolean readHSBValue;
	
	/**
	 * Constructor for AfmmReadRxLevelOperation
	 */
	public AfmmReadRxLevelOperation(AfmmModelGroupImpl modelGroup, RadioLink l, String sdn, boolean rxLevelForHSBLeg)
	{
		// The command is chosen here because it must be passed to the super constructor.
		super(modelGroup, null, OPER_TYPE_READ, (rxLevelForHSBLeg ? new SingleQ1Cmd(sdn, "k:9,5,1,1,5") :  new SingleQ1Cmd(sdn,"k:9,5,1,1,4")), null);
		link = l;
		this.sdn = sdn;
		readHSBValue = rxLevelForHSBLeg;
	}
	
	public RadioLink getRadioLink() {
		return link;
	}

	public String getRadioSDN() {
		return sdn;
	}

	public boolean isHSBValueRead() {
		return readHSBValue;
	}
}
