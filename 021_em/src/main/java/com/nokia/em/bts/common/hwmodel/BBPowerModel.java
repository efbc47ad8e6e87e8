package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.coreasset.configuration.Unit;

/**
 * BBPower model.
 * 
 */
public class BBPowerModel extends UnitModel {

    /**
     * Basic constructor.
     * 
     * @param unit The BTS unit containing the configuration
     */
    public BBPowerModel(Unit unit) {
        
        // No state of its own; all behaviour comes from UnitModel.
        super(unit);
    }
    
    /**
     * Basic constructor with timestamp.
     * 
     * @param unit BTS unit containing the configuration
     * @param timestamp timestamp
     */
    protected BBPowerModel(Unit unit, long timestamp) {
        
        super(unit, timestamp);
    }
}
