/*
 * Builds a fixed XML change mode request that always asks for master mode, so the message id for
 * the base class header is its only input.
 */
package com.nokia.em.bts.coreasset.message;

public class ChangeModeRequest extends BTSMessage {

    /**
     * Constructor builds the coded message
     * 
     * @param messageId
     */
    public ChangeModeRequest(int messageId) {
        super(messageId);
        setCodedMessage(getXMLVersion() + "<BTSMessage>" + createBTSMessageHdr() + "<ChangeModeRequest><_mode>master</_mode></ChangeModeRequest></BTSMessage>");
    }

}
