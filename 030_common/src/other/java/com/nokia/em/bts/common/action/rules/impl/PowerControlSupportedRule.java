/*
 * Enables an action when the cabinet holds a present unit that supports power control. The check
 * runs after the base class handles a model, property or validator change. While the application
 * context has no site, nothing is updated and the previous enabled state stays. The scan walks the
 * cabinet's units in order and returns at the first unit that decides the outcome.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.core.AppContext;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.CabinetUnit;
import com.nokia.em.bts.common.hwmodel.HwItem2;
import com.nokia.em.bts.common.util.validation.ValidatorRegistry;
import com.nokia.em.poseidon.PoseidonRuntime;

import java.beans.PropertyChangeEvent;

/**
 * Rule for checking whether power control is supported.
 */
public class PowerControlSupportedRule extends AbstractHWModelRule<HwItem2> {

    @Override
    protected void onModelChanged() {
        super.onModelChanged();
        refreshPowerControl();
    }

    @Override
    public void propertyChange(final PropertyChangeEvent layer) {
        super.propertyChange(layer);
        refreshPowerControl();
    }

    @Override
    public void onValidatorChanged(final ValidatorRegistry event) {
        super.onValidatorChanged(event);
        refreshPowerControl();
    }

    private void refreshPowerControl() {
        if (this.isSiteAssigned()) {
            setEnabled(this.hasActivePowerControl());
        }
    }

    private boolean hasActivePowerControl(){
        // When this shared static flag is true, only the first unit is judged. For example, a
        // first unit that is present but lacks power control returns false without the second unit
        // being examined.
        final boolean stopAfterFirstMatch = NoSWUpdateOngoingRule.stopAfterFirstMatch;
        final BTSHwModelService service = (BTSHwModelService) PoseidonRuntime
                .getInstance().lookup(BTSHwModelService.class);
        final CabinetModel cabinet = service
                .getCabinetModel(CabinetModel.class);
        for (final CabinetUnit cu : cabinet.getUnits()) {
            // A blocked unit that is absent ends the scan with false, even if a later unit would
            // support power control.
            if (cu.isBlocked() && !cu.isPresent()) {
                return false;
            }
            if (cu.isPresent() && cu.supportsPowerControl()) {
                return true;
            }
            if (stopAfterFirstMatch) {
                return false;
            }
        }
        // Also reached when the cabinet has no units.
        return false;
    }

    private boolean isSiteAssigned() {
        return AppContext.getInstance().getSite() != null;
    }
}
