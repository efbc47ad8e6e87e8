/*
 * Holds an ordered list of Function objects and looks one up by exact name; the getter and setter
 * pass the list itself, not a copy.
 */
package com.nokia.em.poseidon.services.cl.conf.application;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 *	SupportedFunctions is a JavaBean
 */
public class SupportedFunctions {

private List<Function> myFunctions = new ArrayList<Function>();

/**
* Default constructor
*/
public SupportedFunctions() {
}

/**
* Constructor; the argument is not used
*/
public SupportedFunctions(String siteName) {
    
}

/**
 * @return the myFunctions
 */
public List<Function> getFunctions() {
    return myFunctions;
}

/**
 * @param myFunctions the myFunctions to set
 */
public void setFunctions(List<Function> myFunctions) {
    this.myFunctions = myFunctions;
}

/**
 * Walks the list in order and returns the first Function whose name equals pName, so with
 * duplicate names the earliest wins; returns null when the list or pName is null or nothing
 * matches.
 */
public Function getFunctionByName(String pName) {
    Function vFunction = null;
    
    if (this.myFunctions != null && pName != null) {
        Iterator<Function> itr = this.myFunctions.iterator(); 
        while (itr.hasNext()) {
            Function tempFunction = itr.next();
            if (pName.equals(tempFunction.getName())) {
                vFunction = tempFunction;
                break;
            }
        }
    }

    return vFunction;
}


public String toString() {
    StringBuilder vStringBuilder = new StringBuilder();
    vStringBuilder.append("Functions: ").append(myFunctions);
    return vStringBuilder.toString();
}

}
