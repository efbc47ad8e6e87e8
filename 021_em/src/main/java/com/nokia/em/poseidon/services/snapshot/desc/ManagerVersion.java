package com.nokia.em.poseidon.services.snapshot.desc;

/**
 * This class represents a Manager Version leaf from the Description xml
 * 
 * 
 */
public class ManagerVersion {
    // manager version elements
    private String myMinorVersion, myMajorVersion, myBuildVersion;

    /**
     * Returns minor version of this element.
     * 
     * @return minor version of this element.
     */
    public String getMinor() {
        // Version parts are kept as strings and are never parsed or compared here.
        return myMinorVersion;
    }

    /**
     * Returns major version of this element.
     * 
     * @return major version of this element.
     */
    public String getMajor() {
        return myMajorVersion;
    }

    /**
     * Returns build version of this element.
     * 
     * @return build version of this element.
     */
    public String getBuild() {
        return myBuildVersion;
    }

    /**
     * Each part is set on its own, so any part may stay null.
     */
    public void setMinor(String minor) {
        this.myMinorVersion = minor;
    }

    public void setMajor(String major) {
        this.myMajorVersion = major;
    }

    public void setBuild(String build) {
        this.myBuildVersion = build;
    }
}
