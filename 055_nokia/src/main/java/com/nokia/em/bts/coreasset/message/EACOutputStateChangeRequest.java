/*
 * Builds an outbound request that switches one EAC output line on or off, optionally for a unit,
 * and writes it as XML in getContent.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSMessage;

public class EACOutputStateChangeRequest extends BTSMessage
{
    public EACOutputStateChangeRequest(int intSeqNbr, int intLineId, int intLineState)
    {
        this(intSeqNbr, intLineId, intLineState, -1); 
    }
    
    /**
     * Passing -1 for unitId keeps myUnitId as the empty string, so _unitId is written empty. Only
     * a line state of 44 maps to "on" and every other value maps to "off", so (1, 2, 0, -1)
     * renders _id 2, an empty _unitId and _currentState off.
     */
    public EACOutputStateChangeRequest(int intSeqNbr, int intLineId, int intLineState, int unitId)
    {
        super(intSeqNbr);
        
        myLineId = intLineId;
        
        if(unitId != -1)
        {
            myUnitId = String.valueOf(unitId);
        }
        
        if ( intLineState == 44 )
        {
            myState = "on";
        }
        else
        {
            myState = "off";
        }
    }
    
    public EACOutputStateChangeRequest(int intSeqNbr, int intLineId, int intLineState, int unitId, BTSMessage.Type type)
    {
        this(intSeqNbr, intLineId, intLineState, unitId);
        setType(type);
    }

	public String getContent()
	{
	    StringBuilder  s = new StringBuilder();
	    s.append("<EACOutputStateChangeRequest>");
	    s.append("<_id>").append(myLineId).append("</_id>");
	    s.append("<_unitId>").append(myUnitId).append("</_unitId>");
	    s.append("<_currentState>").append(myState).append("</_currentState>");
	    s.append("</EACOutputStateChangeRequest>");
	    
	    return s.toString();
	}

	private int myLineId;
	private String myUnitId = "";
	private String myState;
}
