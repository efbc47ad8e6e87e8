/*
 * Builds a frequency history request whose body is an empty FrequencyHistoryRequest element after
 * the getXMLVersion output and the createBTSMessageHdr header, and stores it as the coded message.
 */
package com.nokia.em.bts.coreasset.message;

public class FrequencyHistoryRequest extends BTSMessage { 

    public FrequencyHistoryRequest(int aTransactionId) {
        super(aTransactionId);
        
        setCodedMessage(this.getXMLVersion() + "<BTSMessage>" +
                            createBTSMessageHdr() + 
                            "<FrequencyHistoryRequest>" +
                            "</FrequencyHistoryRequest>" +
                       "</BTSMessage>");
    }
}
