/*
 * Builds the XML request asking for a file to be activated, carrying the file type and plan id,
 * and stores it as the coded message.
 */
package com.nokia.em.bts.coreasset.message;

public class FileActivationRequest extends BTSMessage {
 
    public FileActivationRequest(int aTransactionId, int aFileType, long aPlanId) {
        super(aTransactionId);
        
        StringBuffer    lMessage    = new StringBuffer();
        
        // The file type is written through the inherited valueOf, while the plan id is appended as
        // its decimal number.
        lMessage.append(this.getXMLVersion() + "<BTSMessage>" +
                            createBTSMessageHdr() +
                            "<FileActivationRequest>" + 
                                "<_fileType>" + valueOf(aFileType) + "</_fileType>" +
                                "<_planId>"   + aPlanId            + "</_planId>" +
                            "</FileActivationRequest>" + 
                        "</BTSMessage>");
        
        this.setCodedMessage(lMessage.toString());
    }
}
