/*
 * Immutable holder for one spare item: its spare name, the name it maps to, and separate initial
 * values for the NX and N cases, all set only in the constructor.
 */
package com.nokia.em.bts.common.commissioning.scf.raml.spare.convert.mapping;

public class SpareParamItemInfo {
    private String mySpareName;

    private String myMappedName;

    private String myInitialValueNX;

    private String myInitialValueN;

    public SpareParamItemInfo(String spareName, String mappedName, String initialValueNX, String initialValueN) {
        this.mySpareName = spareName;
        myMappedName = mappedName;
        myInitialValueNX = initialValueNX;
        myInitialValueN = initialValueN;
    }

    public String getSpareName() {
        return mySpareName;
    }

    public String getMappedName() {
        return myMappedName;
    }

    public String getInitialValueNX() {
        return myInitialValueNX;
    }

    public String getInitialValueN() {
        return myInitialValueN;
    }
}
