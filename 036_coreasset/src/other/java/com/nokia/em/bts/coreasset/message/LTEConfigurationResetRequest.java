/*
 * Builds the XML body of a configuration reset request, adding an element only for each reset
 * option that was selected. The full constructor delegates to the two-argument constructor, then
 * stores the options. getContent reads them in a fixed order: site id, security credentials, AP
 * id, then non-op backhaul parameters.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSMessage;

public class LTEConfigurationResetRequest extends ConfigurationResetRequest {

    private boolean mySelectSiteId;
    private boolean mySelectSecurityCredentials;
    private boolean mySelectNonOpBackhaulParams;
    /**
     * Only values above zero are written, so zero or a negative value leaves the AP id element
     * out.
     */
    private int mySelectAPId;


    /**
     * Leaves every option false and the AP id zero, so getContent yields only the empty root
     * element.
     */
    public LTEConfigurationResetRequest(int intSeqNbr) {
        super(intSeqNbr);
    }

    public LTEConfigurationResetRequest(int intSeqNbr, BTSMessage.Type type) {
        super(intSeqNbr, type);
    }

    public LTEConfigurationResetRequest(int intSeqNbr, BTSMessage.Type type,
            boolean isSelectSiteId, boolean isSelectSecurityCredentials,
            boolean isSelectNonOpBackhaulParams, int selectAPId) {
        this(intSeqNbr, type);
        mySelectSiteId = isSelectSiteId;
        mySelectSecurityCredentials = isSelectSecurityCredentials;
        mySelectNonOpBackhaulParams = isSelectNonOpBackhaulParams;
        mySelectAPId = selectAPId;
    }

    @Override
    public String getContent() {
        StringBuilder s = new StringBuilder();
        s.append("<ConfigurationResetRequest>");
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
        // For example, an AP id of 3 adds <_apId>3</_apId>, while 0 adds nothing.
        if (mySelectAPId > 0) {
            s.append("<_apId>");
            s.append(mySelectAPId);
            s.append("</_apId>");
        }

        if (mySelectNonOpBackhaulParams) {
            s.append("<_removeACNonOpBackhaulParams>");
            s.append("true");
            s.append("</_removeACNonOpBackhaulParams>");
        }
        s.append("</ConfigurationResetRequest>");
        return s.toString();
    }

}
