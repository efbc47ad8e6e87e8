package com.nokia.em.bts.coreasset.scenario.antennamanagement;

/**
 * Data class to carry vswr data.
 * 
 */
class VSWRDataObject {

    /**
     * Constructs new data object.
     * 
     * @param major
     *            major VSWR.
     * @param minor
     *            minor VSWR.
     */
    protected VSWRDataObject(float major, float minor) {
        // Both values are stored exactly as given, with no range check.
        myMajor = major;
        myMinor = minor;
    }

    /**
     * returns major vswr.
     * 
     * @return major.
     */
    protected float getMajor() {
        return myMajor;
    }

    /**
     * returns minor vswr.
     * 
     * @return minor.
     */
    protected float getMinor() {
        return myMinor;
    }

    private float myMajor;

    private float myMinor;

}
