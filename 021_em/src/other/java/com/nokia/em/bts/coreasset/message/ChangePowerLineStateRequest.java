/*
 * Builds an XML request that switches one power line of a system module on or off. The module id
 * is written as a decimal number and the line id as given text, and the enum state is reduced to
 * the text on or off.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.scenario.hwmanagement.PowerControlListener;

public class ChangePowerLineStateRequest extends BTSMessage {
	
	private static final String POWERLINE_STATE_ON = "on";
	private static final String POWERLINE_STATE_OFF = "off";

	/**
	 * Constructor builds the coded message
	 * 
	 * @param messageId
	 * @param systemModuleId
	 * @param powerLineId
	 * @param powerLineState
	 */
	public ChangePowerLineStateRequest(int messageId, int systemModuleId, String powerLineId, PowerControlListener.PowerLineState powerLineState) {
		super(messageId);
		// Only PowerOn maps to on, and every other enum value is sent as off; a null
		// powerLineState throws NullPointerException here because equals is called on it.
		String stateValue = powerLineState.equals(PowerControlListener.PowerLineState.PowerOn) ? POWERLINE_STATE_ON : POWERLINE_STATE_OFF;
		StringBuilder builder = new StringBuilder();
		builder.append(getXMLVersion()).append("<BTSMessage>").append(createBTSMessageHdr())
			.append("<ChangePowerLineStateRequest>")
				.append("<_systemModuleId>").append(systemModuleId).append("</_systemModuleId>")
				.append("<_lineId>").append(powerLineId).append("</_lineId>")
				.append("<_state>").append(stateValue).append("</_state>")
			.append("</ChangePowerLineStateRequest></BTSMessage>");
		// The coded message is set once, after the whole XML is assembled in the builder.
		setCodedMessage(builder.toString());
	}

}
