package com.nokia.em.bts.coreasset.message;

/**
 * Request whose XML element is named ChangeEthernetPortSecurityStateRequest, not after the class
 * name; the unit id string is inserted into the XML without escaping.
 */
public class ChangeEthernetSecurityStatusRequest extends BTSMessage {

    /**
     * Constructor builds the coded message
     * 
     * @param messageId the message id
     * @param enabled true, if security is enabled on this port, false otherwise
     * @param unitId The unit Id
     */
    public ChangeEthernetSecurityStatusRequest(int messageId, boolean enabled, String unitId) {
        super(messageId);
        String enabledNodeValue = "";
        if (enabled == true) {
            enabledNodeValue = "enabled";
        } else {
            enabledNodeValue = "disabled";
        }
        // The boolean is sent as the word "enabled" or "disabled", never as true or false.
        setCodedMessage(getXMLVersion() + "<BTSMessage>" + createBTSMessageHdr() + "<" + "ChangeEthernetPortSecurityStateRequest>" + "<_unitId>" + unitId + "</_unitId>" + "<_enabledState>"
                + enabledNodeValue + "</_enabledState>" + "</ChangeEthernetPortSecurityStateRequest></BTSMessage>");
    }
    
}
