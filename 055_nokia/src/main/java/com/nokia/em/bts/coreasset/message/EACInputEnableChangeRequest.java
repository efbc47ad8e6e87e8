/*
 * Builds an outbound request that sets one EAC input line to enabled or disabled, optionally
 * naming a unit, and renders it as XML in getContent.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSMessage;

public class EACInputEnableChangeRequest extends BTSMessage
{
    public EACInputEnableChangeRequest(int intSeqNbr, int intLineId, int intEnabledState)
    {
        this(intSeqNbr, intLineId, intEnabledState, -1);
    }
    
    /**
     * A unitId of -1 means no unit: myUnitId stays empty and getContent writes an empty _unitId
     * element. Only a state of 48 gives "enabled", and any other value gives "disabled". For
     * example, (1, 3, 48, 7) renders _id 3, _unitId 7 and _enabledState enabled.
     */
    public EACInputEnableChangeRequest(int intSeqNbr, int intLineId, int intEnabledState, int unitId)
    {
        super(intSeqNbr);
        
        myLineId = intLineId;
        
        if(unitId != -1)
        {
            myUnitId = String.valueOf(unitId);
        }
        
        if ( intEnabledState == 48 )
        {
            myState = "enabled";
        }
        else
        {
            myState = "disabled";
        }
    }

    public EACInputEnableChangeRequest(int intSeqNbr, int intLineId, int intEnabledState, int unitId, BTSMessage.Type type)
    {
        this(intSeqNbr, intLineId, intEnabledState, unitId);
        setType(type);
    }
    
	public String getContent()
	{
	    StringBuilder		s = new StringBuilder();
	    s.append("<EACInputEnableChangeRequest>");
	    s.append("<_id>").append(myLineId).append("</_id>");
	    s.append("<_unitId>").append(myUnitId).append("</_unitId>");
	    s.append("<_enabledState>").append(myState).append("</_enabledState>");
	    s.append("</EACInputEnableChangeRequest>");
	    
	    return s.toString();
	}
	
	private int		myLineId;
	private String  myUnitId = "";
	private String	myState;
}
