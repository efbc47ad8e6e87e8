/*
 * Builds the outgoing XML for an input enable change and stores it as the coded message:
 * getXMLVersion output and the createBTSMessageHdr header, then _id, an optional _unitId and
 * _enabledState.
 */
package com.nokia.em.bts.coreasset.message;

public class EACInputEnableChangeRequest extends BTSMessage {

	
	public EACInputEnableChangeRequest(
			int				aTransactionId,
			int				aId,
			int				aState) {
        this(aTransactionId, aId, aState, -1);
	}

    public EACInputEnableChangeRequest(
            int             aTransactionId,
            int             aId,
            int             aState,
            int             aUnitId) {
        
        super(aTransactionId);
        
        StringBuffer    lMessage    = new StringBuffer();
        String          lState      = null;
        String    		lUnit       = "";
        
        // Only the exact value -1 means no unit; any other number, negative or not, is written.
        // For example aUnitId 3 gives <_unitId>3</_unitId> right after _id.
        if (aUnitId != -1) {
            lUnit = "<_unitId>" + aUnitId + "</_unitId>";
        }
        
        // Only 48 selects enabled; every other state value, including 0, is sent as disabled.
        if (aState == 48) {
            lState  = "enabled";
        } else {
            lState  = "disabled";
        }
        lMessage.append(this.getXMLVersion() + "<BTSMessage>" +
                            createBTSMessageHdr() + 
                            "<EACInputEnableChangeRequest>" + 
                                "<_id>" + aId           + "</_id>" + 
                                lUnit +
                                "<_enabledState>" + lState + "</_enabledState>" +
                            "</EACInputEnableChangeRequest>" + 
                        "</BTSMessage>");
        
        this.setCodedMessage(lMessage.toString());
    }
}
