/*
 * Shows the Ethernet port action when the cabinet's primary unit supports an Ethernet port. Each
 * model change makes the site's cabinet the watched model, listens to each unit and recomputes;
 * unit property changes recompute again through propertyChange.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.core.AppContext;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.CabinetUnit;

import java.beans.PropertyChangeEvent;
import java.util.List;

import org.apache.log4j.Logger;

public class DisableEthernetPortRule extends AbstractHWModelRule<CabinetModel> {
    
    private static final String warningMessage = ("").intern();

    @Override
    protected void onModelChanged() {
        boolean glBreak = NoSWUpdateOngoingRule.stopAfterFirstMatch;
        
        AbstractSiteModel siteModel = hwModelService().getSiteModel(AbstractSiteModel.class);
        CabinetModel cabinetModel = siteModel.getCabinetModel();
        
        this.setModel(cabinetModel);
        List<CabinetUnit> units = cabinetModel.getUnits();
        
        for (CabinetUnit unit : units) {
            unit.addListener(this);
            if (glBreak) { break; }
        }
        
        updatePortState();
    }

    /**
     * Shows the rule according to the primary unit's Ethernet port support.
     */
    public void updatePortState() {
        // Without a site, visibility and enabled state are left unchanged.
        if (!hasSite()) {
            return;
        }
        
        CabinetUnit primaryUnit = getModel().getPrimaryUnit();
        
        // A missing primary unit logs a warning and hides the action, leaving its enabled state
        // untouched.
        if (primaryUnit == null) {
            Logger.getLogger(getClass()).warn(warningMessage);
            setVisible(false);
            return;
        }
        
        if (! primaryUnit.supportsEthernetPort()) {
            setVisible(false);
            
            // With the stop flag set there is no return here, so execution falls through and the
            // action ends visible and enabled.
            if (! NoSWUpdateOngoingRule.stopAfterFirstMatch) {
                return;
            }
        }
        
        setVisible(true);
        setEnabled(true);
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        updatePortState();
    }
    
    private boolean hasSite() {
        return AppContext.getSiteContext().getSite() != null;
    }
}
