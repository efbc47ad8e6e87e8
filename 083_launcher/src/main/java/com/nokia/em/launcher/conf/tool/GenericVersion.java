/*
 * Holds one nullable Integer level of a version, which Version unboxes when comparing.
 */
package com.nokia.em.launcher.conf.tool;

public class GenericVersion {
    private Integer myValue;

    public void setValue(Integer value) {
        myValue = value;
    }
    
    public Integer getValue() {
        return myValue;
    }
    
}
