package com.nokia.em.bts.coreasset.scenario.techlogfiles;

/**
 * One radio parameter of the BTS: its index number, its value and the software component
 * (btsSwSC) that holds it, as sent in a RadParamsSetRequest.
 */
public class RadParam {

    /**
     * Index and value are stored as long and are not range-checked. The component name may be
     * null.
     */
    public RadParam(long paramIndexNumber, long paramValue, String btsSWSC) {
        myParamIndexNumber = paramIndexNumber;
        myParamValue = paramValue;
        myBtsSWSC = btsSWSC;
    }

    public long getParamIndexNumber() {
        return myParamIndexNumber;
    }

    public long getParamValue() {
        return myParamValue;
    }

    public String getBtsSWSC() {
        return myBtsSWSC;
    }

    /**
     * All fields are final, so a parameter cannot change once it is built.
     */
    private final long myParamIndexNumber;
    private final long myParamValue;
    private final String myBtsSWSC;
}
