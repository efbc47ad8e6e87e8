package com.nokia.em.sitemgr.services.commission;

/**
 * A service that gives the equipment information view for a commissioning page.
 */
public interface EqInfoProvider {

    /**
     * @param source key of the page (step) asking
     * @return the equipment information for it, or null
     */
    public EqInfo getEqInfo(String source);
}
