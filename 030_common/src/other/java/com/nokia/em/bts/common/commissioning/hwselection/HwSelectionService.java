package com.nokia.em.bts.common.commissioning.hwselection;

import com.nokia.em.bts.common.component.xml.XmlDocument;
import com.nokia.em.bts.coreasset.configuration.ConfigurationList;
import com.nokia.em.bts.coreasset.configuration.ModuleConfiguration;

import java.util.List;

/**
 * Service providing list of compatible units for despatcher item cabinet items.
 *
 */
public interface HwSelectionService
{
    
    /**
     * Determines compatible units for particular DAOM module configuration.
     * 
     * @param forConfiguration DAOM module configuration we are trying to match HW units to
     * @param withinSiteConfig Whole site config of the node we are creating
     * @param isCabinetCompatible TRUE if the items were determined for cabinets, FALSE for shelfs
     * @return list of compatible units
     */
    public List<CandidateItem> listAvailableUnits(ModuleConfiguration forConfiguration, 
                                                  ConfigurationList withinSiteConfig, 
                                                  boolean isCabinetCompatible);
    

    /**
     * Lists the units based on the slot given and makes the match
     * @param xmlFileName 
     * @param cabinet
     * @param shelf
     * @param row
     * @param masterConfig
     * @param isCabinetCompatible
     * @return list of matching units
     */
    public List<CandidateItem> listUnitsAt(final String xmlFileName,final int cabinet, 
        final int shelf, final int row ,final ConfigurationList masterConfig, final boolean isCabinetCompatible);
    
    /**
     * Returns if the provided module is selectable from the commissioning or not.
     * 
     * @param module that must be checked
     *
     * @return true, if the module is not fixed and can be replaced. 
     */
    public boolean isSelectable(ModuleConfiguration module);
    
    /**
     * Returns if the provided module is fixed and can not be replaced.
     * 
     * @param module that must be checked
     * 
     * @return true, if the module is fixed and can not be replaced. 
     */
    public boolean isFixed(ModuleConfiguration module);
    
    /**
     * Checks if the given type is a known unit type.
     * 
     * @param type the type to be checked
     * 
     * @return true, if we have in the list of candidates an object of type "type"
     */
    public boolean isKnownType(String type);

    /**
     * Checks if the given module type is enabled in the site config 
     *
     * @return the boolean value of the enable flag. 
     */
    public boolean canPlace(String unitType, int count, ConfigurationList sitecfg, int slot);
    
    /**
     * Removes selection from the specific module configuration.
     * 
     * @param configuration to be removed
     */
    public void removeSelection(ModuleConfiguration configuration);
    
    /**
     * Reloads the items with default values.
     */
    public void reset();

    /**
     * Returns the count for the given type.
     */
    public int countOf(int type);
    
    /**
     * Returns the labels for the given module configuration.
     */
    public String[] getLabels(ModuleConfiguration configuration);

    /**
     * Loads the configuration from an XML and loads the module properties from it.
     */
    public void loadConfiguration(final XmlDocument xmlDocument);
}
