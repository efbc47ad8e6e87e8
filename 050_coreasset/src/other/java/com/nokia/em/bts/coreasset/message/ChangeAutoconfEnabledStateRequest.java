/*
 * Builds the XML body of a request that changes the autoconfiguration enabled state, using the
 * state given at construction.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.scenario.hwmanagement.ChangeAutoconfStateListener;
import com.nokia.em.bts.rp.master.message.BTSMessage;

/**
 * <ChangeAutoconfEnabledStateRequest> -- BTSOM
 */
public class ChangeAutoconfEnabledStateRequest extends BTSMessage {
    
    public ChangeAutoconfEnabledStateRequest(int sequenceNumber, ChangeAutoconfStateListener.EnabledState enabledState)
    {
	super(sequenceNumber);
	myEnabledState = enabledState;
    }

    /**
     * Generate xml message
     */
    @Override
    public String getContent() {
	StringBuilder content = new StringBuilder();
	content.append("<ChangeAutoconfEnabledStateRequest>");
	// A null state gives just the empty root element pair. Otherwise the enum's string form
	// becomes the _enabledState text.
	if (myEnabledState != null)
	{
	    content.append("<_enabledState>");
	    content.append(myEnabledState);
	    content.append("</_enabledState>");
	}
	content.append("</ChangeAutoconfEnabledStateRequest>");
	return content.toString();
	
    }

    private ChangeAutoconfStateListener.EnabledState myEnabledState;
}
