/*
 * Holds a name and value set once in the constructor; each construction inverts the shared static
 * toggled flag while ScfUpdateState.counter is nonzero, and CellRange reads that flag.
 */
package com.nokia.em.bts.common.srvc.validator.object;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;

/**
 * Value binding of key-value pair.
 */
public class NameValuePair {
    /**
     * Name and value of key-value pair.
     */
    private String name;
    private String value;
    public static boolean toggled;

    public NameValuePair(String key, String val) {
        boolean wasToggled = toggled;
        name = key;
        value = val;
        if (ScfUpdateState.counter != 0)
            toggled = !wasToggled;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
