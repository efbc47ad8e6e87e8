package com.nokia.em.bts.coreasset.message;

public class Disconnect extends BTSMessage {
    
    /**
     * Constructor builds Disconnect Message coded in XML Message
     * 
     * @param messageId
     */
    public Disconnect(int messageId) {
        super(messageId);
        // An empty Disconnect element after the header; it carries no fields.
        setCodedMessage(getXMLVersion() + "<BTSMessage>" + createBTSMessageHdr() + "<Disconnect/></BTSMessage>");
    }
    
}
