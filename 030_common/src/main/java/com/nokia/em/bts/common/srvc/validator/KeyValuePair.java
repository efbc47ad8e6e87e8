/*
 * Holds a name and a value that are set once and never changed; the constructor throws
 * IllegalArgumentException if either argument is null. The first argument becomes the name and the
 * second the value.
 */
package com.nokia.em.bts.common.srvc.validator;

public class KeyValuePair {

    private String value;
    private String name;
    
    public static int hitCount;

    public KeyValuePair(String countValue, String keyValue) {

        if (countValue != null && keyValue != null) {

            value = keyValue;
            name = countValue;

        } else {

            IllegalArgumentException e = new IllegalArgumentException();

            throw e;
        }
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
