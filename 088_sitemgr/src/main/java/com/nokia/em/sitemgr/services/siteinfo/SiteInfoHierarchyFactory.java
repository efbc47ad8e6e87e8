package com.nokia.em.sitemgr.services.siteinfo;

/**
 * Creates the hierarchy handler of the site information service.
 */
public class SiteInfoHierarchyFactory {

    /**
     * Protected, so the class is used through its static method but can still be subclassed.
     */
    protected SiteInfoHierarchyFactory() {
    }

    /**
     * @return a new default site information hierarchy
     */
    public static SiteInfoHierarchy getSiteInfoHierarchyHandler() {
        // A new SiteInfoTree on each call; nothing is shared between callers.
        return new SiteInfoTree();
    }
}
