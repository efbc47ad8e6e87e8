/*
 * Disables the action while the site's BTS synchronisation mode is the string "1", and enables it
 * for any other value. The site model is the observed object, and every property change on it
 * recomputes the flag.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.hwmodel.ObjectModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;

import java.beans.PropertyChangeEvent;

public class DisableGPSPhaseSyncRule extends AbstractHWModelRule<ObjectModel>
{

    private void updateEnabledState()
    {
        final SiteModel site = getHWModelService().getSiteModel(SiteModel.class);
        boolean enabled = true;

        // The comparison is written as "1".equals, so a null synchronisation mode does not throw
        // and keeps the action enabled.
        if ("1".equals(site.getBtsSyncMode()))
        {
            // disable the action for synchronisation mode "1"
            enabled = false;
        }

        setEnabled(enabled);
    }

    @Override
    protected void doHwModelCreated()
    {

        final SiteModel site = getHWModelService().getSiteModel(SiteModel.class);
        setObjectModel((ObjectModel) site);
        listenProperties((String[])null);

        updateEnabledState();
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt)
    {

        updateEnabledState();
    }
}
