/*
 * Builds the XML body of a request that switches one power line of a system module on or off, with
 * all values fixed at construction.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.scenario.hwmanagement.PowerControlListener;
import com.nokia.em.bts.rp.master.message.BTSMessage;

public class ChangePowerLineStateRequest extends BTSMessage {
    public ChangePowerLineStateRequest(int sequenceNumber, int rackId, String powerLineNumber,
            PowerControlListener.PowerLineState state) {
        super(sequenceNumber);
        mySystemModelId = rackId;
        myLineId = powerLineNumber;
        // state must not be null. PowerOn maps to on, and every other state maps to off.
        myPowerLineTurnState = state.equals(PowerControlListener.PowerLineState.PowerOn) ? POWERLINE_STATE_ON : POWERLINE_STATE_OFF;
    }

    @Override
    protected String getContent() {
        // The rackId passed to the constructor is written as _systemModuleId, and the
        // powerLineNumber string is written unchanged as _lineId.
        StringBuilder sb = new StringBuilder();
        sb.append("<ChangePowerLineStateRequest>");
        sb.append("<_systemModuleId>");
        sb.append(mySystemModelId);
        sb.append("</_systemModuleId>");
        sb.append("<_lineId>");
        sb.append(myLineId);
        sb.append("</_lineId>");
        sb.append("<_state>");
        sb.append(myPowerLineTurnState);
        sb.append("</_state>");
        sb.append("</ChangePowerLineStateRequest>");
        return sb.toString();        
    }
    
    private static final String POWERLINE_STATE_ON      = "on";
    private static final String POWERLINE_STATE_OFF     = "off";

    private String              myPowerLineTurnState ;
    private int                 mySystemModelId;
    private String              myLineId ;
}
