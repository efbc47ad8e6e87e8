/*
 * Holds a single mutable name string that starts empty rather than null.
 */
package com.nokia.em.bts.common.commissioning.model;

public class NameHolder {
    
    private String name="";
    
    public void setName(String name) {
        this.name = name;
    }
    public String getName() {
        return name;
    }
}
