package com.nokia.em.sitemgr.services.appcom.alteration;

/**
 * Kind of a change of the site's configuration that an application tells the site manager
 * about.
 */
public enum AlterationType {
    /**
     * Readers should handle UNKNOWN as well as the three named kinds.
     */
    UNKNOWN, ADDED, REMOVED, CHANGED
}
