/*
 * Builds the XML body of a request that activates or deactivates GPS take-over mode for a unit
 * given by an int id.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSMessage;

public class ChangeGPSTakeOverModeRequest extends BTSMessage
{	
	
	public ChangeGPSTakeOverModeRequest(int intSeqNbr, int unitId, boolean activated)
	{
		super(intSeqNbr);
		myUnitId = unitId;
		myActivated = activated;
		
	}

	public String getContent() {
		StringBuilder s = new StringBuilder();
                
                s.append("<ChangeGPSTakeOverModeRequest><_unitId>");
                s.append(myUnitId);
                s.append("</_unitId><_activated>");
                // The boolean is written as true or false. For unit 3 activated, the body is
                // <ChangeGPSTakeOverModeRequest><_unitId>3</_unitId><_activated>true</_activated></ChangeGPSTakeOverModeRequest>.
                s.append(myActivated);
                s.append("</_activated></ChangeGPSTakeOverModeRequest>");
		return s.toString();
	}
                
	private int myUnitId;
	private boolean myActivated;
}
