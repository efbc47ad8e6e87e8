/*
 * A UnitGeneral view for units whose model is a WamUnitModel. It adds an "IUB Links" group to the
 * properties dialog after the inherited state rows, with one connected or disconnected row per
 * link.
 */
package com.nokia.em.bts.gui.nora.component;

import com.nokia.em.bts.gui.common.component.CabinetOperational;
import com.nokia.em.bts.common.component.xml.XMLUnitType;
import com.nokia.em.bts.gui.common.hwmodel.LinkModel;
import com.nokia.em.bts.gui.common.view.properties.PropertiesLabels;
import com.nokia.em.bts.gui.nora.hwmodel.WamUnitModel;

import java.util.Iterator;
import java.util.List;

public class UnitWAM extends UnitGeneral
{
    public UnitWAM( CabinetOperational pCabinet, XMLUnitType pXML )
    {
        super( pCabinet, pXML );
    }

    protected void unitSpecificPropertiesLabels( PropertiesLabels pProperties )
    {
        // The inherited state rows come first, and the links group follows them.
        super.unitSpecificPropertiesLabels( pProperties );

        List links = getHwModel().getLinks();
        String iubConnected = getResourceString( "IubConnected_Text" );
        String iubDisconnected = getResourceString( "IubDisconnected_Text" );

        // The group title is added only when there is at least one link, so an empty list adds
        // nothing. Each link then gets one row, with its type as the label and the connected or
        // disconnected text as the value.
        if ( links.size() > 0 )
        {
            pProperties.addTitle( "IUB Links", 
                                  getResourceString( "PropertiesIUBLinksTitle_Text" ) );
        }
        for ( Iterator iter = links.iterator(); iter.hasNext(); )
        {
            LinkModel link = (LinkModel) iter.next();
            pProperties.addValue( "IUB Links", 
                                  link.getType(), 
                                  link.isConnected() ? 
                                  iubConnected : 
                                  iubDisconnected );
        }
    }

    public WamUnitModel getHwModel()
    {
        // The cast means this view must hold a WamUnitModel; both getLinks above and every other
        // caller rely on it.
        return (WamUnitModel) super.getHwModel();
    }

}
// End class UnitWAM
