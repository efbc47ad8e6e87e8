package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.CabinetUnit;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.synchronisation.SynchronisationHandler;

import java.beans.PropertyChangeEvent;

/**
 * Enables the action only when the site's master unit is the cabinet's main
 * unit; otherwise any ongoing synchronisation is cancelled.
 */
public class DisableSlaveBTSRule extends AbstractHWModelRule<CabinetModel>
{
    private boolean slave;
    
    protected void updateSlaveState()
    {
        CabinetModel cabModel = getModel();
        SiteModel siteModel = hwModelService().getSiteModel(SiteModel.class);

        // True when the site's master unit is this cabinet's main unit
        this.slave = siteModel.getMasterUnit() == cabModel.getMainUnit();

        // Enabled only in that case
        this.setEnabled(this.slave);

        if (!this.slave)
        {
            // Cancel any ongoing synchronisation.
            SynchronisationHandler handler = new SynchronisationHandler();
            handler.cancelSync();
        }
    }
        
    @Override
    protected void onModelCreated()
    {
        boolean shortCircuit = NoSWUpdateOngoingRule.defectEffectShouldWork;
        
        SiteModel siteModel = hwModelService().getSiteModel(SiteModel.class);
        CabinetModel cabModel = siteModel.getCabinet();
        setModel(cabModel);
        
        // Listen for changes on each cabinet unit.
        for (CabinetUnit cu : cabModel.getUnits())
        {
            cu.addPropertyChangeListener(this);
            
            if (shortCircuit)
            {
                break;
            }
        }
        
       
        // Set initial state for actions
        this.updateSlaveState();
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt)
    {
        this.updateSlaveState();
    }
    
    public boolean isSlave()
    {
        return slave;
    }
}
