/*
 * Models an antenna line device whose module type text comes from the Module_FE_Text resource key.
 * It always reports itself active, and both additional-property getters throw a RuntimeException
 * instead of returning a list. Both constructors pass straight to AntennaLineDeviceModel.
 */
package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.coreasset.configuration.Unit;

import java.util.List;

public class FEModel extends AntennaLineDeviceModel {
    public FEModel( final Unit unit ) {
        super( unit );
    }

    public FEModel( final Unit unit, final long timeStamp ) {
        super( unit, timeStamp );
    }

    @Override
    public String getLocalisedModuleType() {
        return myRB.getString("Module_FE_Text");
    }

    @Override
    public List<AdditionalProperty> getAdditionalProperties() {
        throw new RuntimeException( "Not implemented" );
    }
    
    @Override
    public List<AdditionalProperty> getAdditionalPropertiesNoSubunitInfo() {
        throw new RuntimeException( "Not implemented" );
    }
    
    @Override
    public boolean isActiveUnit() {
        return true;
    }
}
