package com.nokia.em.bts.gui.nora.component;

import com.nokia.em.bts.gui.common.component.CabinetOperational;
import com.nokia.em.bts.common.component.xml.XMLUnitType;
import com.nokia.em.bts.gui.common.view.properties.PropertiesLabels;

/**
 * WAF unit
 */
public class UnitWAF extends UnitGeneral 
{
    public UnitWAF( CabinetOperational pCabinet, XMLUnitType pXML )
    {
        super( pCabinet, pXML );
    }
    
    // WAF shows no sub unit states
    protected void subUnitPropertiesLabels( PropertiesLabels pProperties )
    {
    	// Do nothing
    }

}
// End class UnitWAF
