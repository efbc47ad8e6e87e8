/*
 * Enables an action when at least one baseband model in the cabinet reports power distribution as
 * detected. The base class handles hardware model creation, property changes and hardware state
 * changes, and after each one this rule repeats the check. The check runs only while a site model
 * is present. Without one, the enabled state stays as it was.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.hwmodel.AbstractCabinetModel;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.ObjectModel;
import com.nokia.em.bts.common.util.validation.ValidationResults;
import com.nokia.em.poseidon.PoseidonRuntime;

import java.beans.PropertyChangeEvent;
import java.util.List;

public class PowerDistributionUnitDetectedRule extends AbstractHWModelRule<ObjectModel> {

    @Override
    protected void doHwModelCreated() {
        super.doHwModelCreated();
        setEnabledIfPowerDistributionUnitIsDetected();
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        super.propertyChange(evt);
        setEnabledIfPowerDistributionUnitIsDetected();
    }

    @Override
    public void hwStateChanged(ValidationResults result) {
        super.hwStateChanged(result);
        setEnabledIfPowerDistributionUnitIsDetected();
    }

    private void setEnabledIfPowerDistributionUnitIsDetected() {
        // When there is no site model, the enabled state is not touched, so the last decision
        // stays in force until a site appears.
        if (isSiteConfAvailable()) {
            setEnabled(isPowerDistributionUnitDetected());
        }
    }

    private boolean isPowerDistributionUnitDetected() {
        // Services are looked up from the runtime on every call rather than cached, so each answer
        // reflects the cabinet's current baseband list.
        final BTSHwModelService hwService = PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
        final List<BBModel> bbModels = hwService.getCabinetModel(AbstractCabinetModel.class).getBBModels();

        // An empty baseband list gives false, which disables the action.
        return bbModels.stream().anyMatch(bbModel -> bbModel.powerDistributionDetected());
    }

    private boolean isSiteConfAvailable() {
        final BTSHwModelService hwService = PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
        return hwService.getSiteModel(AbstractSiteModel.class) != null;
    }
}
