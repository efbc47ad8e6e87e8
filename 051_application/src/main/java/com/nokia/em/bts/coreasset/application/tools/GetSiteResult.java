package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.BTSInformation;
import com.nokia.em.bts.coreasset.configuration.Site;

/**
 * Operation result of GetSiteSingle: also carries the site model read from the BTS and the
 * information of the BTS it was read from.
 */
public class GetSiteResult extends OperationResult {
    private BTSInformation myBTSInformation;
    private Site mySite;

    public void setBTSInformation(BTSInformation btsInformation) {
        myBTSInformation = btsInformation;
    }

    public void setSite(Site site) {
        mySite = site;
    }

    /**
     * Null until setSite is called; this result does not build or read a site itself.
     */
    public Site getSite() {
        return mySite;
    }
}
