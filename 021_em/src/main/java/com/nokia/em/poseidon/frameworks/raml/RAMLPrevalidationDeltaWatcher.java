package com.nokia.em.poseidon.frameworks.raml;

/**
 * Tells the plan parser which managed objects of a site have not changed since the last
 * prevalidation and need not be read again.
 */
public interface RAMLPrevalidationDeltaWatcher {

    /**
     * @param siteId the site being parsed
     * @param moClass the class of the managed object
     * @return true if the managed object is skipped
     */
    boolean isSkipManagedObject(String siteId, String moClass);
}
