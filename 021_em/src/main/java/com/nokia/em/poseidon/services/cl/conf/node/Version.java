/*
 * Adds a free-form release version string to the inherited major, minor and build numbers;
 * toString appends it after them, e.g. "Major: 1, Minor: 2, Build: 0, ReleaseVersion: null".
 */
package com.nokia.em.poseidon.services.cl.conf.node;

public class Version extends VersionDesc {

    private String myReleaseVersion;

    public String getReleaseVersion() {
        return myReleaseVersion;
    }

    public void setReleaseVersion(String releaseVersion) {
        myReleaseVersion = releaseVersion;
    }

    public String toString() {
        StringBuffer b = new StringBuffer(super.toString());
        b.append(", ReleaseVersion: ");
        b.append(myReleaseVersion);
        return b.toString();
    }
}
