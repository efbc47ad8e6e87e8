/*
 * Makes the rule applicable when a site is configured and the cabinet's hardware units indicate
 * power control support. Initialization, property change events and hardware state changes each
 * run the superclass handling first and then refresh. The check reads the shared update flag from
 * NoSWUpdateOngoingRule.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.core.CoreAssetRegistry;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.HwModel;
import com.nokia.em.bts.common.hwmodel.HwUnit2;
import com.nokia.em.bts.common.util.validation.RuleValidator;
import com.nokia.em.poseidon.PoseidonRuntime;

import java.beans.PropertyChangeEvent;
import java.util.List;

/**
 * Checks if power control is supported
 */
public class PowerControlSupportedRule extends AbstractHWModelRule<HwModel> {
    @Override
    protected void initialize() {
        super.initialize();
        refresh();
    }

    @Override
    public void propertyChange(final PropertyChangeEvent evt) {
        super.propertyChange(evt);
        refresh();
    }

    @Override
    public void hwStateChanged(RuleValidator validator) {
        super.hwStateChanged(validator);
        refresh();
    }

    private void refresh() {
        // Without a site the hardware query is skipped, so the last applicability value stays.
        if (hasSite()) {
            setApplicable(hasPowerControlSupport());
        }
    }

    private boolean hasPowerControlSupport() {
        boolean powerSupport = false;
        boolean updateOngoing = NoSWUpdateOngoingRule.updateOngoing;
        // The hardware service is fetched from the runtime directly rather than through
        // getHwModelService.
        BTSHwModelService hwModelSvc = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
        CabinetModel cabModel = hwModelSvc.getCabinetModel(CabinetModel.class);
        List<HwUnit2> hwUnitList = cabModel.getHwUnits();
        // The first unit that decides wins: an absent power control unit gives false, and a
        // present unit with power control gives true.
        for (HwUnit2 unit : hwUnitList) {
            if (unit.isPowerControlUnit() && !unit.isPresent()) {
                powerSupport = false;
                break;
            } else if (unit.isPresent() && unit.hasPowerControl()) {
                powerSupport = true;
                break;
            }
            // While an update is ongoing, a first unit that decides nothing ends the scan with
            // false, so later units are never examined.
            if (updateOngoing) {
                return false;
            }
        }
        // An empty unit list, or a list with no deciding unit, gives false.
        return powerSupport;
    }

    private boolean hasSite() {
        return CoreAssetRegistry.getConfiguration().getSite() != null;
    }
}
