/*
 * Presents a unit as a passive hardware model whose name and comment are read straight from the
 * unit's passive resource custom attributes on each call.
 */
package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.coreasset.configuration.Unit;

public class PassiveUnitModel extends UnitModel {

    public PassiveUnitModel(Unit unit) {
        super(unit);
    }

    protected PassiveUnitModel(Unit unit, long timeStamp) {
        super(unit, timeStamp);
    }

    public String getName() {
        return myUnit.getCustomAttributeValue("PassiveHWResourceName");
    }

    public String getComment() {
        return myUnit.getCustomAttributeValue("PassiveHWResourceComment");
    }

}
