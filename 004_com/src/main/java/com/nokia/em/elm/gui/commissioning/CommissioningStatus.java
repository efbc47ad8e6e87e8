/*
 * Two commissioning statuses, each printed as its display text, with a reverse lookup from that
 * text.
 */
package com.nokia.em.elm.gui.commissioning;

public enum CommissioningStatus {
    OK("OK"),
    NOK("N/A");
    
    private String humanReadableName;
    
    private CommissioningStatus(String name) {
        humanReadableName = name;
    }
    
    public String toString() {
        return humanReadableName;
    }
    
    /**
     * Matches the display text exactly, so "N/A" gives NOK while "NOK" gives null. Unmatched or
     * null input returns null.
     */
    public static CommissioningStatus forName(String name) {
        for (CommissioningStatus i : values()) {
            if (i.humanReadableName.equals(name)) {
                return i;
            }
        }
        
        return null;
        
    }
}
