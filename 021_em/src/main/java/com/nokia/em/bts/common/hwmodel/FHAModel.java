package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.coreasset.configuration.Unit;

/**
 *  FHA unit model
 */
public class FHAModel extends UnitModel {

    /**
     * @param caUnit BTS configuration unit
     */
    public FHAModel( final Unit caUnit ) {
        // Adds nothing to UnitModel beyond its own type.
        super( caUnit );
    }
    
    /**
     * @param caUnit BTS configuration unit
     * @param timeStamp timestamp needed to access to read only object data in
     * historical checkouts
     */
    public FHAModel( final Unit caUnit, final long timeStamp ) {
        super( caUnit, timeStamp );
    }
}
