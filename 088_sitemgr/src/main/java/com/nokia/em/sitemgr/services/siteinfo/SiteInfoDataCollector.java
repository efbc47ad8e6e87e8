package com.nokia.em.sitemgr.services.siteinfo;

/**
 * A service of an application that collects site information into the site information
 * hierarchy. The site information service runs each collector in a thread of its own.
 */
public interface SiteInfoDataCollector {

    /**
     * Collects the information of the given nodes and adds it to the hierarchy.
     */
    public void collectInfo(String[] someNodeIds);

    /**
     * Stops a collection in progress.
     */
    public void stopCollection();

    /**
     * @return the application specific nodes the collector adds to the hierarchy, or null
     */
    public AppSpecificNode[] getSpecificNodes();
}
