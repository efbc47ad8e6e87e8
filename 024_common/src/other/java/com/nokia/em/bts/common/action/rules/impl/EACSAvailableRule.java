/*
 * Enables an action when the site's cabinet has at least one EAC line, but only after the session
 * reports the HW model or the EAC lines as ready. The rule listens on the site model and, on each
 * property change, re-reads the cabinet from it and rechecks.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.core.SessionManager;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;

import java.beans.PropertyChangeEvent;

public class EACSAvailableRule extends AbstractHWModelRule
{

    /*
     * (non-Javadoc)
     * 
     * @see com.nokia.em.bts.common.action.rules.AbstractHWModelRule#onModelCreated()
     */
    @Override
    protected void onModelCreated()
    {
        final SiteModel siteModel = hwModelService().getSiteModel(SiteModel.class);
        
        // Get noticed on site props change.
        siteModel.addPropertyChangeListener(this);
        
        CabinetModel cabModel = siteModel.getCabinet();
        
        updateAvailability(cabModel);
        updateAvailability(cabModel);
    }

    /** {@inheritDoc} */
    @Override
    public void propertyChange(PropertyChangeEvent evt)
    {
        final SiteModel siteModel = hwModelService().getSiteModel(SiteModel.class);
        // The cabinet is fetched again on each event rather than cached, so the latest cabinet
        // held by the site model is used.
        CabinetModel cabModel = siteModel.getCabinet();
        
        updateAvailability(cabModel);
    }
    
    /**
     * Until either readiness flag is set, the enabled state is left unchanged.
     */
    private void updateAvailability(CabinetModel cabModel)
    {
        // Only update once the HW model or the EAC lines are ready
        if (SessionManager.getInstance().isHWModelReady() || SessionManager.getInstance().isEACLinesReady())
        {
            // Example: zero EAC lines disable the action and two lines enable it; getEacLines must
            // return a non-null list.
            setEnabled(cabModel.getEacLines().size() > 0);
        }
    }
}
