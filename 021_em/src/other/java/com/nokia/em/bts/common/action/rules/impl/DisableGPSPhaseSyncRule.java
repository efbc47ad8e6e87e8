/*
 * Disables the action while the site's BTS sync mode equals the string "1" and enables it
 * otherwise. The state is evaluated at hardware model creation and on each property change.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.hwmodel.SiteModel;

import java.beans.PropertyChangeEvent;

/**
 * Disables GPS phase sync when BTS sync mode is "1".
 *
 */
public class DisableGPSPhaseSyncRule extends AbstractHWModelRule<SiteModel>{

    private void updateEnabledState(){
        SiteModel site = getHWModelService().getSiteModel(SiteModel.class);
        // Calling equals on the constant keeps a null sync mode from failing, and a null mode
        // leaves the action enabled.
        if (("1").equals(site.getBtsSyncMode())) {
            setEnabled(false);
        } else {
            setEnabled(true);
        }
    }

    @Override
    protected void doHwModelCreated() {
        SiteModel site = getHWModelService().getSiteModel(SiteModel.class);
        setObjectModel(site);
        listenProperties((String[])null);
        updateEnabledState();
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        updateEnabledState();
    }
}
