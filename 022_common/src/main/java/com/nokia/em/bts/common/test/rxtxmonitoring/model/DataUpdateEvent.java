/*
 * Carries the optical-interface map, keyed by distinguished name, that the model holds when it
 * notifies a listener of a full data update.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.model;

import com.nokia.em.bts.common.test.rxtxmonitoring.parser.OpticalInterface;

import java.util.Map;

public class DataUpdateEvent {
    
    private Map<String, OpticalInterface> myOpticalInterfaceMap;
    
    public DataUpdateEvent(Map<String, OpticalInterface> data) {
        this.myOpticalInterfaceMap = data;
    }
    
    /**
     * Returns the map instance given to the constructor, not a copy.
     */
    public Map<String, OpticalInterface> getOpticalInterfaceMap() {
        return this.myOpticalInterfaceMap;
    }
    
}
