/*
 * Shows a WSM EUBB unit and ties it to a separate virtual unit of the cabinet configuration, whose
 * Iub links are added to the unit's properties. The tie is rebuilt each time a non-null hardware
 * model is bound, since the matching needs the model id.
 */
package com.nokia.em.bts.gui.nora.component;

import com.nokia.em.bts.coreasset.configuration.Link;
import com.nokia.em.bts.coreasset.configuration.Unit;
import com.nokia.em.bts.gui.common.component.CabinetOperational;
import com.nokia.em.bts.common.component.xml.XMLUnitType;
import com.nokia.em.bts.gui.common.hwmodel.ObjectModel;
import com.nokia.em.bts.gui.common.view.properties.PropertiesLabels;
import com.nokia.em.bts.gui.nora.facility.Tools;

import java.util.Iterator;
import java.util.List;

/**
 * WSM EUBB unit.
 * 
 */
public class UnitWSMEUBB extends UnitEUBB
{
    /**
     * Stays null until a matching configuration unit is found; a later search with no match keeps
     * the earlier value.
     */
    private Unit myVirtualUnit = null;

    public UnitWSMEUBB(final CabinetOperational cabinet, final XMLUnitType type)
    {
        super(cabinet, type);
    }

    protected void unitSpecificPropertiesLabels(final PropertiesLabels propertiesBuilder)
    {
        super.unitSpecificPropertiesLabels(propertiesBuilder);
        
        // Iub link states come from the linked virtual unit.
        if (myVirtualUnit != null)
        {
            // Each link adds one row whose label is the link type put into a resource text and
            // whose value is the connected or disconnected text; the section title is added only
            // when at least one link exists.
            List links = myVirtualUnit.getLinks();

            final String connected = getResourceString("IubConnected_Text");
            final String disconnected = getResourceString("IubDisconnected_Text");

            if (links.size() > 0)
            {
                propertiesBuilder.addTitle("IUB Links", getResourceString("PropertiesIUBLinksTitle_Text"));
            }
            for (Iterator iter = links.iterator(); iter.hasNext();)
            {
                final Link iubLink = (Link) iter.next();
                final String linkType = iubLink.getLinkType();
                final String linkState = iubLink.isLinkConnected() ? connected : disconnected;
                propertiesBuilder.addValue("IUB Links", Tools.replaceString(
                    getResourceString("PropertiesIUBLinkType_Text"), linkType), linkState);    
            }
        }
    }
    
    public Unit getVirtualUnitModel()
    {
        return myVirtualUnit;
    }
    
    /**
     * Relation between Virtual unit and Actual Unit
     * is done now by using RackShelfSlot information.
     */
    public void linkVirtualActualUnit()
    {
        // The search does not stop at a match, so when several units qualify the last one in the
        // list wins.
        List units = getCabinetOperational().getModelObject().getUnits();
        for (int i = 0; i < units.size(); i++)
        {
            Unit tempUnit = (Unit) units.get(i);
            
            // Comparing RackShelfSlot information
            // and the VirtualsActualUnit property
            if (tempUnit.getRackShelfSlot().isSame(getRackShelfSlot()) &&
                tempUnit.getCustomAttributeValue("VirtualsActualUnit") != null &&
                tempUnit.getCustomAttributeValue("VirtualsActualUnit").equals(String.valueOf(
                    getHwModel().getId())))
            {
                myVirtualUnit = tempUnit;
                // Finally, we found virtual unit
            }
        }
    }
    
    /**
     * This method is called when hwModel is bind.
     */
    public void setHwModel(final ObjectModel model)
    {
        super.setHwModel(model);
        
        // Linking needs the model id, so it runs only after the superclass has stored a non-null
        // model.
        if (getHwModel() != null)
        {
            linkVirtualActualUnit();
        }
    }
}
