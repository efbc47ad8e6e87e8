package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSMessage;

public class CommissioningRequest extends BTSMessage {

    /**
     * Constructor builds Commissioning Request Message coded in XML Message
     * 
     * @param messageId
     */
    public CommissioningRequest(int messageId) {
        super(messageId);
        setCodedMessage(getXMLVersion() + "<BTSMessage>" + createBTSMessageHdr() + "<CommissioningRequest/></BTSMessage>");
    }

    /**
     * Constructor with the type of the source module of the message.
     */
    public CommissioningRequest(int messageId, Type type) {
        this(messageId);
        setType(type);
    }
}
