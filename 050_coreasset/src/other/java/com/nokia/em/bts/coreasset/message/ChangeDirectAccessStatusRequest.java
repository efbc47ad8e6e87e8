/*
 * Builds the XML body of a request that turns direct access on or off from a boolean fixed at
 * construction.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSMessage;

public class ChangeDirectAccessStatusRequest extends BTSMessage
{
	public ChangeDirectAccessStatusRequest(int intSeqNbr, boolean iEnableState)
	{
		super(intSeqNbr);
		myEnableState = iEnableState;
	}

	public String getContent() {
		StringBuilder s = new StringBuilder();
                
                s.append("<ChangeDirectAccessStatusRequest><_accessEnabled>");
                // StringBuilder writes a boolean as true or false, so the element reads
                // <_accessEnabled>true</_accessEnabled> when enabled.
                s.append(myEnableState);
                s.append("</_accessEnabled></ChangeDirectAccessStatusRequest>");
		return s.toString();
	}
                
	private boolean myEnableState;
}
