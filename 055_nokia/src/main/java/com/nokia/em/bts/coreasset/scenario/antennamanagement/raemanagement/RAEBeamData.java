package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

/**
 * This is a data class, that contains vertical and horizontal beam data.
 */
public class RAEBeamData
{
    /**
     * Both values are kept as given, with no parsing or range check, and either may be null.
     */
    private String myVertial;
    private String myHorizontal;

    public RAEBeamData(String vertical, String horizontal) {
        this.myVertial = vertical;
        this.myHorizontal = horizontal;
    }

    /**
     * Returns the vertical value exactly as it was passed to the constructor.
     */
    public String getVertial() {
        return myVertial;
    }

    public String getHorizontal() {
        return myHorizontal;
    }
}
