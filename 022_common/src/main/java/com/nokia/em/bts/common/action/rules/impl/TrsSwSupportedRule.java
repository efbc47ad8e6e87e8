/*
 * Enables an action when the site model reports transport software support. The check runs on
 * hardware model creation and on every property change. While the configuration manager has no
 * site, checks are skipped and the state is left unchanged.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.ObjectModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;

import java.beans.PropertyChangeEvent;

public class TrsSwSupportedRule extends AbstractHWModelRule<ObjectModel> {
    private SiteModel mySiteModel;

    @Override
    protected void doHwModelCreated() {
        CabinetModel cabinet = getHWModelService().getSiteModel(SiteModel.class).getCabinet();
        setObjectModel((ObjectModel) cabinet);
        mySiteModel = getHWModelService().getSiteModel(SiteModel.class);

        // The listener is added before the first check, so later property changes on the site
        // model trigger rechecks.
        mySiteModel.addPropertyChangeListener(this);
        checkTrsSwConfig();
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Every property change triggers a recheck, and the event itself is not inspected.
        checkTrsSwConfig();
    }

    private void checkTrsSwConfig() {
        if (isSiteConfAvailable()) {
            if (mySiteModel.isTrsSwSupported()) {
                setEnabled(true);
            } else {
                setEnabled(false);
            }
        }
    }

    private boolean isSiteConfAvailable() {
        return ManagerBundle.getConfigurationManager().getSite() != null;
    }
}
