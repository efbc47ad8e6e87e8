package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.coreasset.configuration.Unit;

/**
 * Provides FANGroup Module specific data and functionality
 */
public class FANGroupModel extends UnitModel {

    /**
     * @param fangroup
     *            the corresponding unit
     */
    public FANGroupModel(Unit fangroup) {
        // Adds no behaviour; all data comes from UnitModel for the given unit.
        super(fangroup);
    }

    /**
     * @param fangroup
     *            FANGroup the corresponding fangroup
     * @param slot
     *            the slot where the unit inserted
     * @see UnitModel#UnitModel(Unit, long)
     */
    public FANGroupModel(Unit fangroup, long slot) {
        // slot is passed through unchanged to UnitModel.
        super(fangroup, slot);
    }
}
