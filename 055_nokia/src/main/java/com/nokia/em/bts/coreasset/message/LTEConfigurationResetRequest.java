package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSMessage;

/**
 * LTEConfigurationResetRequest class is extended ConfigurationResetRequest
 * abstract class for including required LTE specific reset parameters.
 *
 */
public class LTEConfigurationResetRequest extends ConfigurationResetRequest {

    /**
     * Each flag adds one element set to true; a false flag leaves its element out rather than
     * writing false.
     */
    private boolean mySelectSiteId;
    private boolean mySelectSecurityCredentials;
    private boolean mySelectNonOpBackhaulParams;

    /**
     * Constructor calls the constructor of the parent class.
     *
     * @param intSeqNbr
     */
    public LTEConfigurationResetRequest(int intSeqNbr) {
        super(intSeqNbr);
    }

    /**
     *
     * @param intSeqNbr
     * @param type
     */
    public LTEConfigurationResetRequest(int intSeqNbr, BTSMessage.Type type) {
        super(intSeqNbr, type);
    }

    /**
     *
     * @param intSeqNbr
     * @param type
     * @param blnSiteId
     * @param blnSecurityCredentials
     * @param blnNonOpBackhaulParams
     */
    public LTEConfigurationResetRequest(int intSeqNbr, BTSMessage.Type type, boolean blnSiteId, boolean blnSecurityCredentials, boolean blnNonOpBackhaulParams) {
        // Delegates to the two-argument constructor so the sequence number and type are set before
        // the flags.
        this(intSeqNbr, type);
        mySelectSiteId = blnSiteId;
        mySelectSecurityCredentials = blnSecurityCredentials;
        mySelectNonOpBackhaulParams = blnNonOpBackhaulParams;
    }

    /**
     * Method which returns the content of the message in the XML format.
     *
     * @return String containing the XML Message.
     */
    @Override
    public String getContent() {
        StringBuilder s = new StringBuilder();

        s.append("<ConfigurationResetRequest>");

        // With all three flags false the content is just an empty ConfigurationResetRequest
        // element.
        if (mySelectSiteId) {
            s.append("<_removeSiteId>");
            s.append("true");
            s.append("</_removeSiteId>");
        }

        if (mySelectSecurityCredentials) {
            s.append("<_removeSecurityCredentials>");
            s.append("true");
            s.append("</_removeSecurityCredentials>");
        }

        // The element name here carries an AC prefix that the field name lacks, so keep the string
        // as written.
        if (mySelectNonOpBackhaulParams) {
            s.append("<_removeACNonOpBackhaulParams>");
            s.append("true");
            s.append("</_removeACNonOpBackhaulParams>");
        }
        
        s.append("</ConfigurationResetRequest>");

        return s.toString();
    }
}
