/*
 * Models an FA antenna line device unit. On top of the antenna line device base, it supplies a
 * localized module type text and reports itself as an active unit.
 */
package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.coreasset.configuration.Unit;

import java.util.List;

/**
 * Provides FA Module specific data and functionality
 */
public class FAModel extends AntennaLineDeviceModel {


    /**
     * @param unit
     *            the corresponding unit
     */
    public FAModel(Unit unit) {
        super(unit);
    }

    @Override
    public String getLocalisedModuleType() {
        // The text comes from the resource bundle held by a superclass, under the key
        // Module_FA_Text.
        return myRB.getString("Module_FA_Text");
    }

    /**
     * @see UnitModel#UnitModel(com.nokia.em.bts.coreasset.configuration.Unit, long)
     */
    protected FAModel(Unit unit, long slot) {
        super(unit, slot);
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
