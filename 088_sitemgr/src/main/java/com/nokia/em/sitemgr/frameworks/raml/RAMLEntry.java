package com.nokia.em.sitemgr.frameworks.raml;

import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

/**
 * One configuration of the site as a RAML tree: the root managed object (the BTS root of an
 * SCF, a delta or a copy of the site's configuration) that the managers read, change and send.
 */
public class RAMLEntry {

    /**
     * May be null; the getters below then return null.
     */
    private RAMLManagedObject rootObject;

    /**
     * @param rootObject the root managed object of the configuration
     */
    public RAMLEntry(RAMLManagedObject rootObject) {
        this.rootObject = rootObject;
    }

    /**
     * @return the root managed object of the configuration
     */
    public RAMLManagedObject getRootObject() {
        return rootObject;
    }

    /**
     * @param rootObject the new root managed object of the configuration
     */
    public void setRootObject(RAMLManagedObject rootObject) {
        this.rootObject = rootObject;
    }

    /**
     * @return the version of the root object, or null when there is no root
     */
    public String getVersion() {
        return rootObject == null ? null : rootObject.getVersion();
    }

    /**
     * @return the class name of the root object, or null when there is no root
     */
    public String getRootElementClassName() {
        return rootObject == null ? null : rootObject.getMOClass();
    }
}
