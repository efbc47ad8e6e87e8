package com.nokia.em.poseidon.services.snapshot.desc;

/**
 * This class represents a SoftwareRelease leaf from the Description xml
 * 
 */
public class SoftwareReleaseVersion {

    /**
     * String containing a software version
     */
    private String mySoftwareReleaseVersion;

    /**
     * No-argument constructor leaves the version null; the setter can fill it later.
     */
    public SoftwareReleaseVersion() {

    }

    /**
     * Constructor
     * 
     * @param aSoftwareRelease
     *            the given software releases
     */
    public SoftwareReleaseVersion(String aSoftwareRelease) {
        // The version is stored as given, as an unparsed string.
        mySoftwareReleaseVersion = aSoftwareRelease;
    }

    /**
     * Returns software version.
     * 
     * @return software version.
     */
    public String getSoftwareReleaseVersion() {
        return mySoftwareReleaseVersion;
    }

    public void setSoftwareReleaseVersion(String softwareRelease) {
        this.mySoftwareReleaseVersion = softwareRelease;
    }

    /**
     * Feature build of the release, 0 when the description gives none.
     */
    private int myFeatureBuild;

    /**
     * Patch level of the release, 0 when the description gives none.
     */
    private int myPatch;

    public int getFeatureBuild() {
        return myFeatureBuild;
    }

    public void setFeatureBuild(int featureBuild) {
        myFeatureBuild = featureBuild;
    }

    public int getPatch() {
        return myPatch;
    }

    public void setPatch(int patch) {
        myPatch = patch;
    }
}
