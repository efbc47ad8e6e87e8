/*
 * Builds the outgoing XML for an output state change and stores the result as the coded message.
 * It places _id, an optional _unitId and _currentState after the getXMLVersion output and the
 * createBTSMessageHdr header.
 */
package com.nokia.em.bts.coreasset.message;

public class EACOutputStateChangeRequest extends BTSMessage {
	
	public EACOutputStateChangeRequest(
			int				aTransactionId,
			int				aId,
			int				aStateOut) {
	    // A unit id of -1 means the message carries no _unitId element.
	    this(aTransactionId, aId, aStateOut, -1);
	}
	
    public EACOutputStateChangeRequest(
            int             aTransactionId,
            int             aId,
            int             aStateOut,
            int             aUnitId) {
        
        super(aTransactionId);
        
        StringBuffer       lMessage        = new StringBuffer();
        String             lStateOut       = null;
        String             lUnit       = "";
        
        // The omission applies only to exactly -1; for example aUnitId 7 adds <_unitId>7</_unitId>
        // between _id and _currentState.
        if (aUnitId != -1) {
            lUnit = "<_unitId>" + aUnitId + "</_unitId>";
        }
        
        // Only 44 maps to on; any other value is sent as off.
        if (aStateOut == 44) {
            lStateOut  = "on";
        } else {
            lStateOut  = "off";
        }
        lMessage.append(this.getXMLVersion() + "<BTSMessage>" +
                            createBTSMessageHdr() + 
                            "<EACOutputStateChangeRequest>" + 
                                "<_id>" + aId           + "</_id>" + 
                                lUnit +
                                "<_currentState>" + lStateOut + "</_currentState>" +
                            "</EACOutputStateChangeRequest>" + 
                        "</BTSMessage>");
        
        this.setCodedMessage(lMessage.toString());
    }
}
