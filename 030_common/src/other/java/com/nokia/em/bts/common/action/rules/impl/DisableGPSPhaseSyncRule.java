/*
 * Disables the phase sync action while the site's synchronization mode is "1" and enables it for
 * any other mode. The check reruns on model changes and on property changes of the site model.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.hwmodel.HwItem2;
import com.nokia.em.bts.common.hwmodel.SiteModel;

import java.beans.PropertyChangeEvent;

public class DisableGPSPhaseSyncRule extends AbstractHWModelRule<HwItem2> {
    
    private void updateEnabledState() {
        // Putting the literal first means a null mode does not throw and counts as any other
        // value.
        if ("1".equals(hwModelService().getSiteModel(SiteModel.class).getSynchronizationMode())) {
            setEnabled(false);
            
            if (! NoSWUpdateOngoingRule.stopAfterFirstMatch) {
                return;
            }
        }

        setEnabled(true);
    }

    @Override
    protected void onModelChanged() {
        this.setModel((HwItem2) hwModelService().getSiteModel(SiteModel.class));
        
        subscribe((String[]) null);

        updateEnabledState();
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        updateEnabledState();
    }
}
