package com.nokia.em.bts.coreasset.message;

/** 
 * This class represents 'ChangeGPSTakeOverModeRequest' xml message.
 * 
 */
public class ChangeGPSTakeOverModeRequest extends BTSMessage {
    
    /**
     * Constructor builds the coded message
     * @param messageId
     * @param unitId The unit Id
     * @param activate Value 'true' activates the take over mode, value 'false' deactivates the mode.
     */
    public ChangeGPSTakeOverModeRequest(int messageId, int unitId, boolean activate) {
        
        super(messageId);
        
        // The boolean is written through string concatenation, so the element holds the literal
        // text "true" or "false".
        setCodedMessage(getXMLVersion() + "<BTSMessage>" + createBTSMessageHdr()+
                "<ChangeGPSTakeOverModeRequest>"+
                "<_unitId>" + unitId + "</_unitId>" +
                "<_activated>" + activate + "</_activated>" +
                "</ChangeGPSTakeOverModeRequest>" + 
                "</BTSMessage>");
    }
}
