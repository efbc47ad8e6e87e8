/*
 * Builds the XML request that asks the BTS to switch autoconfiguration on or off: an optional
 * _enabledState element inside the standard header, stored as the coded message.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.scenario.hwmanagement.ChangeAutoconfStateListener;

public class ChangeAutoconfEnabledStateRequest extends BTSMessage {

	public ChangeAutoconfEnabledStateRequest(final int seqNumber,
			final ChangeAutoconfStateListener.EnabledState enableflag) {
		super(seqNumber);
		final StringBuffer buffer = new StringBuffer();
		buffer.append(getXMLVersion());
		buffer.append("<BTSMessage>");
		buffer.append(createBTSMessageHdr());
		buffer.append("<ChangeAutoconfEnabledStateRequest>");
		
		// A null flag gives an empty request element with no _enabledState.
		if (enableflag != null) {
			buffer.append("<_enabledState>");
			buffer.append(getValue(enableflag));
			buffer.append("</_enabledState>");
		}
		
		buffer.append("</ChangeAutoconfEnabledStateRequest>");
		buffer.append("</BTSMessage>");
		this.setCodedMessage(buffer.toString());
	}
	
	/**
	 * ENABLED maps to "enabled" and DISABLED to "disabled"; any other constant yields an empty
	 * string.
	 */
	private String getValue(final ChangeAutoconfStateListener.EnabledState state) {
		String ret = "";
		
		switch(state) {
		case ENABLED: ret = "enabled"; break;
		case DISABLED: ret = "disabled"; break;
		}
		
		return ret;
	}
}
