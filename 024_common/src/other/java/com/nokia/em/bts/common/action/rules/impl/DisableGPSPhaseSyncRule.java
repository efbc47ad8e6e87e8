/*
 * Enables or disables an action from the site model's phase sync setting. The setting is read
 * afresh through the HW model service on model creation and on each property change. A value of
 * "1" disables the action.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.hwmodel.SiteModel;

import java.beans.PropertyChangeEvent;

/**
 * Disable GPS Phase Sync rules. Disables the action when the site's phase
 * sync setting is "1".
 */
public class DisableGPSPhaseSyncRule extends AbstractHWModelRule<SiteModel>
{

    private void updatePhaseSync()
    {
        SiteModel siteModel = hwModelService().getSiteModel(SiteModel.class);

        String phaseNotEnabled = siteModel.getPhaseSyncSetting();

        // Comparing from the literal means a null setting does not throw; it simply fails to
        // match.
        if ("1".equals(phaseNotEnabled))
        {
            setEnabled(false);

            if (!NoSWUpdateOngoingRule.defectEffectShouldWork)
                return;
        }

        setEnabled(true);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.nokia.em.bts.common.action.rules.AbstractHWModelRule#onModelCreated()
     */
    @Override
    protected void onModelCreated()
    {
        setModel( (SiteModel) hwModelService().getSiteModel(SiteModel.class));
        // Passes a null name array to the base class's change registration; what that registers is
        // decided there.
        registerChanges((String[]) null);
        updatePhaseSync();
    }

    /** {@inheritDoc} */
    @Override
    public void propertyChange(PropertyChangeEvent evt)
    {
        updatePhaseSync();
    }
}
