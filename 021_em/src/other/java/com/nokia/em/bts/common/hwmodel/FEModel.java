/*
 * Models an FE antenna line device unit. On top of the antenna line device base, it supplies a
 * localized module type text and reports itself as an active unit.
 */
package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.coreasset.configuration.Unit;

import java.util.List;

/**
 * Provides FE Module specific data and functionality
 */
public class FEModel extends AntennaLineDeviceModel {


    /**
     * @see UnitModel#UnitModel(Unit)
     */
    public FEModel(Unit unit) {
        super(unit);
    }

    /**
     * @see UnitModel#UnitModel(com.nokia.em.bts.coreasset.configuration.Unit, long)
     */
    protected FEModel(Unit unit, long slot) {
        super(unit, slot);
    }

    @Override
    public String getLocalisedModuleType() {
        // The text comes from the resource bundle held by a superclass, under the key
        // Module_FE_Text.
        return myRB.getString("Module_FE_Text");
    }

    @Override
    public List<AdditionalProperty> getAdditionalProperties(){
        throw new RuntimeException("Not implemented");
    }

    @Override
    public List<AdditionalProperty> getAdditionalPropertiesNoSubunitInfo(){
        throw new RuntimeException("Not implemented");
    }

    @Override
	public boolean isActiveUnit() {
		// Reported as active whatever the unit's state or configuration.
		return true;
	}
}
