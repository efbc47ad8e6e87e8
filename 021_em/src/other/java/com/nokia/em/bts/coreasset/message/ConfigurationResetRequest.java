/*
 * Builds a configuration reset XML request. The first constructor sends an empty element; the
 * second puts one decimal id inside an _id element, e.g. id 5 gives <_id>5</_id>.
 */
package com.nokia.em.bts.coreasset.message;

public class ConfigurationResetRequest extends BTSMessage {

    /**
     * Constructor builds Configuration Reset Request Message coded in XML Message
     * 
     * @param messageId
     */
    public ConfigurationResetRequest(int messageId) {
        super(messageId);
        setCodedMessage(getXMLVersion() + "<BTSMessage>" + createBTSMessageHdr() + "<ConfigurationResetRequest/></BTSMessage>");
    }

    public ConfigurationResetRequest(int messageId, int id) {
        super(messageId);
        setCodedMessage(getXMLVersion() + "<BTSMessage>" + createBTSMessageHdr() + "<ConfigurationResetRequest><_id>" + id + "</_id></ConfigurationResetRequest></BTSMessage>");
    }

}
