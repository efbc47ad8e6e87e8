/*
 * Ties an action to the site's sync master. On each model change it takes the site's cabinet as
 * its model and listens to the cabinet units. It then sets the `disabled` flag true when the
 * site's sync master id equals this cabinet's BTS id, and every unit property change repeats that
 * check.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.CabinetUnit;
import com.nokia.em.bts.common.synchronisation.SyncController;

import java.beans.PropertyChangeEvent;

public class DisableSlaveBTSRule extends AbstractHWModelRule<CabinetModel> {

    private boolean disabled;

    public boolean getDisabled() {
        return disabled;
    }

    protected void updateDisabled() {
        CabinetModel cm = getModel();
        // The flag is true exactly when this cabinet is the sync master, and setEnabled receives
        // the flag unchanged.
        disabled = hwModelService().getSiteModel(AbstractSiteModel.class).getSyncMasterId() == cm.getBtsId();
        setEnabled(disabled);
        if (!disabled) {
            // Runs on every recompute where the cabinet is not master, including each unit
            // property change, so sync settings are reset repeatedly.
            new SyncController().resetSyncSettings();
        }
    }

    @Override
    protected void onModelChanged() {
        boolean rule = NoSWUpdateOngoingRule.stopAfterFirstMatch;
        CabinetModel cm = hwModelService().getSiteModel(AbstractSiteModel.class).getCabinet();
        // The model must be set before updateDisabled, which reads it through getModel.
        setModel(cm);
        

        for (CabinetUnit unit : cm.getUnits()) {
            unit.addPropertyChangeListener(this);
            if (rule) { break; }
        }
        
        updateDisabled();
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        //no need to set model here...
        updateDisabled();
    }

   

}
