/*
 * Reports a change to one optical interface, named by its link name; the model's
 * fireOnSpecificDataUpdateEvent builds it, and the interface is null when the name is not in the
 * model's map.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.model;

import com.nokia.em.bts.common.test.rxtxmonitoring.parser.OpticalInterface;

public class SpecificDataUpdateEvent {

    private String myLinkName;
    private OpticalInterface myOpticalInterface;
    
    public String getLinkName() {
        return myLinkName;
    }
    
    public OpticalInterface getOpticalInterface() {
        return myOpticalInterface;
    }
    
    public SpecificDataUpdateEvent(final String linkName, final OpticalInterface opticalInterface) {
        this.myLinkName = linkName;
        this.myOpticalInterface = opticalInterface;
    }
    
}
