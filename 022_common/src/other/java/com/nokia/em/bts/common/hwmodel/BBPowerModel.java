/*
 * A UnitModel subtype with no state or behaviour of its own; both constructors pass their
 * arguments to UnitModel.
 */
package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.coreasset.configuration.Unit;

public class BBPowerModel extends UnitModel{

    public BBPowerModel(Unit caUnit) {
        super(caUnit);
    }

    public BBPowerModel(Unit caUnit, long timeStamp) {
        super(caUnit, timeStamp);
    }
}
