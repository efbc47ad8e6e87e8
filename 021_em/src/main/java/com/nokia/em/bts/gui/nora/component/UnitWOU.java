/*
 * Adds nothing to UnitGeneral, so menus, properties, icons and actions all come from UnitGeneral
 * unchanged.
 */
package com.nokia.em.bts.gui.nora.component;

import com.nokia.em.bts.gui.common.component.CabinetOperational;
import com.nokia.em.bts.common.component.xml.XMLUnitType;

public class UnitWOU extends UnitGeneral 
{
    public UnitWOU( CabinetOperational pCabinet, XMLUnitType pXML )
    {
        super( pCabinet, pXML );
    }

}
// End class UnitWOU
