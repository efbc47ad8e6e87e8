/*
 * Holds an integer value with an optional array of nested providers, so instances can form a tree;
 * toString prints only the value.
 */
package com.nokia.em.poseidon.services.cl.conf.application;

import java.util.ArrayList;
import java.util.List;

public class ValueProvider {

    private int myValue;
    private ValueProvider[] mySubVersions;

    public ValueProvider() {
    }

    public ValueProvider(String value) {
        super();
        // Integer.parseInt throws NumberFormatException for text such as "1.2", "abc" or " 3", so
        // only plain decimal integers like "12" are accepted.
        myValue = Integer.parseInt(value);
    }

    public void setValue(int value) {
        myValue = value;
    }

    public int getValue() {
        return myValue;
    }

    public void setSubVersions(ValueProvider[] subVersions) {
        mySubVersions = subVersions;
    }

    /**
     * Returns null if no array was set; otherwise it returns a new list with the array's elements
     * in order, so adding to or removing from it leaves the stored array unchanged.
     */
    public List<ValueProvider> getSubVersions() {
        List<ValueProvider> ds = null;
        if (mySubVersions!=null) {
            ds = new ArrayList<ValueProvider>(mySubVersions.length);
            for(ValueProvider d : mySubVersions)
                ds.add(d);
        }
        return ds;
    }

    public String toString() {
        return ""+myValue;
    }

}
