package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.scenario.hwmanagement.PowerLineState;
import com.nokia.em.bts.rp.master.message.BTSMessage;

/**
 * Sends a request to CoreAsset to turn on/off power feeder.
 * 
 */
public class ChangePowerLineStateRequest extends BTSMessage {
	
	private int mySystemModelId;
	private String myLineId;
	/**
	 * These are the only two values _state can take.
	 */
	private static final String POWERLINE_STATE_ON = "on";
	private static final String POWERLINE_STATE_OFF = "off";
	private String myPowerLineTurnState;
	
	/**
     * Constructor.
     *
     * @param intSeqNbr    Sequence number.
     * @param systemModelId  Power line system module id.
     * @param lineId power line Id
     * @param state power line state
     */
	public ChangePowerLineStateRequest(int intSeqNbr, int systemModelId,
			String lineId, PowerLineState state) {
		super(intSeqNbr);
		mySystemModelId = systemModelId;
		myLineId = lineId;
		// Anything other than PowerOn, including any future enum value, maps to off. A null state
		// throws NullPointerException here.
		myPowerLineTurnState = state.equals(PowerLineState.PowerOn) ? POWERLINE_STATE_ON : POWERLINE_STATE_OFF;
	}
	
	/**
     * Constructor.
     *
     * @param intSeqNbr    Sequence number.
     * @param systemModelId  Power line system module id.
     * @param lineId power line Id
     * @param state power line state
     * @param type of the source module of the message.
     */
	public ChangePowerLineStateRequest(int intSeqNbr, int systemModelId,
			String lineId, PowerLineState state, Type type) {
		super(intSeqNbr, type);
		mySystemModelId = systemModelId;
		myLineId = lineId;
		myPowerLineTurnState = state.equals(PowerLineState.PowerOn) ? POWERLINE_STATE_ON : POWERLINE_STATE_OFF;
	}

	public String getContent() {
		StringBuilder sb = new StringBuilder();
		
		sb.append("<");
		sb.append("ChangePowerLineStateRequest");
		sb.append(">");
		
		sb.append("<_systemModuleId>");
		sb.append(mySystemModelId);
		sb.append("</_systemModuleId>");
		
		sb.append("<_lineId>");
		sb.append(myLineId);
		sb.append("</_lineId>");
		
		sb.append("<_state>");
		sb.append(myPowerLineTurnState);
		sb.append("</_state>");
		
		sb.append("</");
		sb.append("ChangePowerLineStateRequest");
		sb.append(">");
		
		return sb.toString();
	}

}
