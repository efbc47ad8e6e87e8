/*
 * Enables the action when at least one baseband module in the cabinet has an FPF model that
 * supports power control. It re-evaluates after the parent handles HW model creation, property
 * changes and HW state changes. This happens only while the configuration manager has a site;
 * without a site, the previous enabled state is kept.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.hwmodel.AbstractCabinetModel;
import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.ObjectModel;
import com.nokia.em.bts.common.util.validation.ValidationResults;
import com.nokia.em.poseidon.PoseidonRuntime;

import java.beans.PropertyChangeEvent;
import java.util.List;

public class PowerControlSupportedRule extends AbstractHWModelRule<ObjectModel> {

    @Override
    protected void doHwModelCreated() {
        super.doHwModelCreated();
        setEnabledIfSiteConfIsAvailable();
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        super.propertyChange(evt);
        setEnabledIfSiteConfIsAvailable();
    }

    @Override
    public void hwStateChanged(ValidationResults result) {
        super.hwStateChanged(result);
        setEnabledIfSiteConfIsAvailable();
    }

    /**
     * Skipping when no site is loaded leaves whatever state the parent or an earlier check set.
     */
    private void setEnabledIfSiteConfIsAvailable() {
        if (isSiteConfAvailable()) {
            setEnabled(isPowerControlSupported());
        }
    }

    private boolean isPowerControlSupported() {
        BTSHwModelService hwService = (BTSHwModelService) PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
        // The cabinet is looked up through the service on every check; an empty module list gives
        // false.
        List<BBModel> bbModels = hwService.getCabinetModel(AbstractCabinetModel.class).getBBModels();

        for (BBModel bbModel : bbModels) {
            // A module without an FPF model is skipped; the first supporting one ends the search.
            if (bbModel.getFpfModel() != null && bbModel.getFpfModel().isSupportsPowerControl()) {

                return true;
            }
        }

        return false;
    }

    private boolean isSiteConfAvailable() {
        return ManagerBundle.getConfigurationManager().getSite() != null;
    }
}
