package com.nokia.em.poseidon.util;

/**
 * One command-line parameter and its value, in the order PCmdLineParams read them.
 */
public class PCmdLineParam {

    private final String myKey;
    private final String myValue;

    /**
     * Key and value are stored as given; nothing is trimmed or checked.
     */
    public PCmdLineParam(String key, String value) {
        myKey = key;
        myValue = value;
    }

    public String getKey() {
        return myKey;
    }

    public String getValue() {
        return myValue;
    }
}
