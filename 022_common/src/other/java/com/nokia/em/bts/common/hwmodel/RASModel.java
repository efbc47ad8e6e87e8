/*
 * Adapts a unit to the tilt model: the four angle getters read named values through getAngle, and
 * display names join text from myRB with the unit's variant and number.
 */
package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.common.component.module.Tools;
import com.nokia.em.bts.coreasset.configuration.Unit;

import java.math.BigDecimal;

/**
 * 
 * RAS technical model
 */
public class RASModel extends TiltModel {

	public RASModel( Unit unit ) {
		super( unit );
		// Set after super in both constructors, so the value holds whichever constructor is used.
		myUnitType = 2;
	}
		
	protected RASModel( Unit unit, long timeStamp ) {
		super( unit, timeStamp );
		myUnitType = 2;
	}


	@Override
	public BigDecimal getTiltAngle()  { return getAngle( "Offset" ); }
	@Override
	public BigDecimal getMechanicalAngle() { return getAngle( "AntennaBearing" ); }
	@Override
	public BigDecimal getMinAngle() { return getAngle( "MinimumOffset" ); }
	@Override
	public BigDecimal getMaxAngle() { return getAngle( "MaximumOffset" ); }
		
	@Override
	public String getLocalisedModuleType() {
		return myRB.getString( "Module_RAS_Text" );		
	}
	
    @Override
    public String getUnitName() {
    	String unitName = myUnit.getUnitName();
    	// A unit name that passes Tools.isValid is returned as is; otherwise a name is built from
    	// the looked-up text and the variant.
    	if( Tools.isValid( unitName ) ) {
    		return unitName;
    	}
    	
    	String variant = myUnit.getVariant();
        // A variant that fails Tools.isValid becomes empty, so nothing is appended for it.
        if ( !Tools.isValid( variant ) ) {
            variant = "";
        }
        
    	return myRB.getString( "SiteInfo.HWVersion_RAS_Name" ) + variant;
    }

    @Override
    public String getName() {
    	String variant = myUnit.getVariant();
        if ( !Tools.isValid( variant ) ) {
            variant = "";
        }
        
        // Unlike getUnitName, this always builds the name; for example, variant "A" and number 3
        // give the looked-up text followed by "A 3".
        return myRB.getString( "SiteInfo.HWVersion_RAS_Name" ) + variant + " " + myUnit.getNumber();
    }

}
