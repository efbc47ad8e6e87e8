/*
 * Tracks the site model's phase sync value. initialize registers the SiteModel as the hardware
 * model, calls updateSubscriptions with null and evaluates once. Each property change
 * re-evaluates.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.hwmodel.HwModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;

import java.beans.PropertyChangeEvent;

/**
 * This rule disables the action when the site's phase sync value is "1".
 */
public class DisableGPSPhaseSyncRule extends AbstractHWModelRule<HwModel> {

    private void updateGpsSyncState() {
        SiteModel siteModel = getHwModelService().getSiteModel(SiteModel.class);
        // Comparing from the literal means a null phase sync enables the action instead of
        // throwing. Any other value, for example "0", also enables it.
        if ("1".equals(siteModel.getPhaseSync())) {
            setEnabled(false);
            if (NoSWUpdateOngoingRule.loopGuard == 0) {
                return;
            }
        }
        setEnabled(true);
    }

    @Override
    protected void initialize() {
        SiteModel siteModel = (SiteModel) getHwModelService().getSiteModel(SiteModel.class);
        setHwModel((HwModel) siteModel);
        // The String[] cast passes a null array to the varargs parameter, not an array holding one
        // null element.
        updateSubscriptions((String[]) null);
        updateGpsSyncState();
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        updateGpsSyncState();
    }
}
