/*
 * Base for MetroHopper page controllers that ties item look-ups and settings-model preparation to
 * the SDN held in metroHopperSdn. Subclasses set that SDN and implement the one-argument
 * prepareSettingsModel. The lookups without an SDN use the stored SDN; getEditableCfgItem goes
 * through loadCfgItem, while getEditedCfgItem goes through loadCfgItemNoDefault.
 */
package com.nokia.em.elm.gui.commissioning.fxfa.pages.metrohopper;

import com.nokia.em.elm.gui.commissioning.CommissioningMainControl;
import com.nokia.em.elm.gui.commissioning.ConfigurationPageControl;
import com.nokia.em.elm.gui.commissioning.treeview.SettingsModel;
import com.nokia.em.elm.model.cm.cfgitem.CfgItemImpl;

public abstract class MetroCommissionPageControl extends ConfigurationPageControl
{
    /**
     * Stays null until a subclass assigns it; every lookup without an SDN and prepareSettingsModel
     * use this value.
     */
    protected String metroHopperSdn;

    public MetroCommissionPageControl( CommissioningMainControl parent, String title, String pageId,
            String help )
    {
        super( parent, title, pageId, help );
    }

    CfgItemImpl getEditableCfgItem( String moName, String itemName )
    {
        return getEditableCfgItem( getMetroHopperSdn(), moName, itemName );
    }

    CfgItemImpl getEditableCfgItem( String sdn, String moName, String itemName )
    {
        // Casts the loaded item to CfgItemImpl, so a loader that returns another CfgItem type
        // throws ClassCastException.
        return (CfgItemImpl) loadCfgItem( sdn, moName, itemName );
    }

    CfgItemImpl getEditedCfgItem( String moName, String itemName )
    {
        return (CfgItemImpl) loadCfgItemNoDefault( getMetroHopperSdn(), moName, itemName );
    }

    @Override
    protected SettingsModel prepareSettingsModel()
    {
        return prepareSettingsModel( getMetroHopperSdn() );
    }

    /**
     *
     * @param sdn the MetroHopper SDN
     * @return the prepared settings model
     */
    protected abstract SettingsModel prepareSettingsModel( String sdn );

    // ----------------------------------------------------------------------------
    /**
     * @return the metroHopperSdn
     */
    final String getMetroHopperSdn()
    {
        return metroHopperSdn;
    }
}
