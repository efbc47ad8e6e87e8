/*
 * Builds a fixed, parameterless XML request body made of one empty ClearAutoconnParamsRequest
 * element; only the sequence number varies.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSMessage;

/**
 * <ClearAutoconnParamsRequest> -- BTSOM
 */
public class ClearAutoconnParamsRequest extends BTSMessage {
    
    public ClearAutoconnParamsRequest(int sequenceNumber)
    {
	super(sequenceNumber);
    }

    /**
     * Generate xml message
     */
    @Override
    public String getContent() {
	StringBuilder content = new StringBuilder();
	content.append("<ClearAutoconnParamsRequest/>");
	return content.toString();
	
    }
}
