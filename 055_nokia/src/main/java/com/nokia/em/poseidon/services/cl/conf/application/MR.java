package com.nokia.em.poseidon.services.cl.conf.application;

/**
 * The maintenance release (MR) of an interface version, kept as the text read from the file.
 */
public class MR {

    private String myValue;

    public MR() {
    }

    public MR(String value) {
        myValue = value;
    }

    public void setValue(String value) {
        myValue = value;
    }

    public String getValue() {
        return myValue;
    }

    /**
     * Throws NumberFormatException for a null or non-numeric value.
     */
    public int getValueAsInt() {
        // There is no trimming: " 3" throws, while "+3" and "-3" parse.
        return Integer.parseInt(myValue);
    }

    public String toString() {
        // String.valueOf gives "null" for an unset value instead of throwing.
        return String.valueOf(myValue);
    }
}
