/*
 * Names the link parameters, and toString gives each one's short text name. Only
 * LINE_CODE_VIOLATIONS is built with hasReset true, and every constant reports "0" as its reset
 * value.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.parser;

/**
 * enum that gives links parameters
 *
 */
public enum OpticalInterfaceParameter {
    LINK_CABLE_DELAY("linkCableDelay"),
    LINK_TYPE("linkType"),
    LINK_SPEED("linkSpeed"),
    BIT_ERROR_RATE("BER"),
    LINE_CODE_VIOLATIONS("LCV", true);

    private String myValue;

    private boolean myHasReset = false;
    private String myResetValue = "0";

    public String getResetValue() {
        return myResetValue;
    }

    OpticalInterfaceParameter(final String value) {
        myValue = value;
    }

    OpticalInterfaceParameter(final String value, final boolean hasReset) {
        myValue = value;
        myHasReset = hasReset;
    }

    @Override
    public String toString() {
        return myValue;
    }

    public boolean hasReset() {
        return myHasReset;
    }
}
