/*
 * Enables an action only when the cabinet model holds at least one power distribution unit. Each
 * of the three entry points (initialization, a property change and a hardware state change) first
 * lets the base class react and then re-evaluates through updateState. updateState looks up the
 * hardware model service from the runtime on every call. While no site model exists, the enabled
 * flag is left untouched, so it keeps whatever value it had before.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.BtsUnit;
import com.nokia.em.bts.common.hwmodel.CabinetType;
import com.nokia.em.bts.common.hwmodel.HwModel;
import com.nokia.em.bts.common.util.validation.ValidationRegistry;
import com.nokia.em.poseidon.PoseidonRuntime;

import java.beans.PropertyChangeEvent;

public class PowerDistributionUnitDetectedRule extends AbstractHWModelRule<HwModel> {

    @Override
    protected void initialize() {
        super.initialize();
        updateState();
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        super.propertyChange(event);
        updateState();
    }

    @Override
    public void hwStateChanged(ValidationRegistry validationRegistry) {
        super.hwStateChanged(validationRegistry);
        updateState();
    }

    private void updateState() {
        if(hasSiteModel()) {
            setEnabled(hasPduInCabinets());
        }
    }

    /**
     * Checks whether any unit of the cabinet model is a power distribution unit.
     */
    private boolean hasPduInCabinets() {
        // The service is fetched anew on each check rather than cached; anyMatch stops at the
        // first power distribution unit and gives false for an empty unit list.
        return ((BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class))
                .getCabinetModel(CabinetType.class)
                .getBtsUnits()
                .stream()
                .anyMatch(BtsUnit::isPowerDistributionUnit);
    }

    private boolean hasSiteModel() {
        return ((BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class))
                .getSiteModel(AbstractSiteModel.class) != null;
    }
}
