/*
 * Enables the action only when the site's synchronization master is the same object as the
 * cabinet's master BB model. The rule registers itself on every BB model present at creation and
 * re-evaluates on each property change it receives.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;

import java.beans.PropertyChangeEvent;
import java.util.List;

/**
 * Checks that current BTS can be treated as a master BTS device.
 */
public class DisableSlaveBTSRule extends AbstractHWModelRule<CabinetModel> {

    private void updateEnabledState() {

        CabinetModel cabinet = getObjectModel();
        SiteModel site = getHWModelService().getSiteModel(SiteModel.class);

        // Compares references, not equals, so two distinct but equal objects still disable the
        // action, while two nulls count as a match and enable it.
        if (site.getSynchronizationMaster() != cabinet.getMasterBBModel()) {
            setEnabled(false);
        } else {
            setEnabled(true);
        }
    }

    @Override
    protected void doHwModelCreated() {

        CabinetModel cabinet = getHWModelService().getSiteModel(SiteModel.class).getCabinet();
        setObjectModel(cabinet);
        List<BBModel> bbModels = cabinet.getBBModels();

        for (BBModel bbModel : bbModels) {
            bbModel.addPropertyChangeListener(this);
        }

        updateEnabledState();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        updateEnabledState();
    }
}
