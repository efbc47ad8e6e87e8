package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.coreasset.configuration.Unit;

/**
 * Provides FAN Module specific data and functionality
 */
public class FANModel extends UnitModel {

    /**
     * @param fan
     *            the corresponding unit
     */
    public FANModel(Unit fan) {
        // Adds no behaviour; all data comes from UnitModel for the given unit.
        super(fan);
    }

    /**
     * @param fan
     *            the corresponding unit
     * @param slot
     *            the slot where the unit inserted
     * @see UnitModel#UnitModel(Unit, long)
     */
    public FANModel(Unit fan, long slot) {
        // slot is passed through unchanged to UnitModel.
        super(fan, slot);
    }
}
