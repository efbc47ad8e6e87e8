/*
 * Wraps a list of functions that starts as an empty list. setFunctions swaps in the caller's list
 * by reference, and toString prints "Functions: " followed by the list's own formatting.
 */
package com.nokia.em.poseidon.services.cl.conf.application;

import java.util.ArrayList;
import java.util.List;

public class SupportedFunctions {
    private List<Function> myFunctions = new ArrayList<Function>();

    public SupportedFunctions() {
        super();
    }

    public SupportedFunctions(String value) {
        super();
    }

    public List<Function> getFunctions() {
        return myFunctions;
    }

    public void setFunctions(List<Function> functions) {
        myFunctions = functions;
    }

    public String toString() {
        StringBuffer b = new StringBuffer();
        b.append("Functions: ");
        b.append(myFunctions);
        return b.toString();
    }
}
