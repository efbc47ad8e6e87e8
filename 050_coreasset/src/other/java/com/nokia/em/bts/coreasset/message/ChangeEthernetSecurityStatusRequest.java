/*
 * Builds the XML body of a request that sets the Ethernet port security state of one unit. The
 * root element is named ChangeEthernetPortSecurityStateRequest.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSMessage;

public class ChangeEthernetSecurityStatusRequest extends BTSMessage
{	
	public ChangeEthernetSecurityStatusRequest(int intSeqNbr, boolean enableState,String unitId)
	{
		super(intSeqNbr);
		myEnableState = enableState;
		myUnitId = unitId;
	}

	public String getContent() {
		StringBuilder s = new StringBuilder();
                
                s.append("<ChangeEthernetPortSecurityStateRequest><_unitId>");
                // A null unitId is written as the text null by StringBuilder.
                s.append(myUnitId);
                s.append("</_unitId><_enabledState>");
                // Here the flag becomes the words enabled or disabled rather than true or false.
                s.append(myEnableState ? "enabled" : "disabled");
                s.append("</_enabledState></ChangeEthernetPortSecurityStateRequest>");
		return s.toString();
	}
                
	private boolean myEnableState;
	private String myUnitId;
}
