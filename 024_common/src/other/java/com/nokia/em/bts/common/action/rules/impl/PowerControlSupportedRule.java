/*
 * Decides whether power control is allowed by scanning the cabinet units of the hardware model.
 * Model creation, property changes and hardware state changes each run the parent handling first
 * and then re-evaluate. Evaluation happens only while the session has a site; with no site the
 * last satisfied state is kept.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.core.SessionManager;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.CabinetUnit;
import com.nokia.em.bts.common.hwmodel.Flags;
import com.nokia.em.bts.common.util.validation.ValidationResult;
import com.nokia.em.poseidon.PoseidonRuntime;

import java.beans.PropertyChangeEvent;
import java.util.List;

/**
 * Enables the power control action when a present cabinet unit is connected.
 */
public class PowerControlSupportedRule extends AbstractHWModelRule<Flags> {
    @Override
    protected void onModelCreated() {
        super.onModelCreated();
        updateState();
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        super.propertyChange(evt);
        updateState();
    }

    @Override
    public void hwStateChanged(ValidationResult status) {
        super.hwStateChanged(status);
        updateState();
    }

    private void updateState() {
        if (hasSite()) {
            setSatisfied(hasConnectedCabinet());
        }
    }


    /**
     * Scans units in list order and the first decisive unit wins: a valid unit that is absent
     * returns false at once, even if a later unit is connected, and a present and connected unit
     * returns true. An empty list returns false.
     */
    private boolean hasConnectedCabinet() {
        boolean shortCircuit = NoSWUpdateOngoingRule.shortCircuit;
        BTSHwModelService modelService = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
        // The service is looked up on each call, and the code assumes it and its cabinet model are
        // available.
        List<CabinetUnit> cabinetUnits = modelService.getCabinetModel(CabinetModel.class).getCabinetUnits();
        for (CabinetUnit cabinetUnit : cabinetUnits) {
            if (cabinetUnit.isValid() && !cabinetUnit.isPresent()) {
                // disable if a valid cabinet unit is not present
                return false;
            }
            if (cabinetUnit.isPresent() && cabinetUnit.isConnected()) {
                // enable if cabinet is present and connected
                return true;
            }
            if (shortCircuit) {
                break;
            }
        }
        return false;
    }

    private boolean hasSite() {
        return (SessionManager.getInstance().getSite() != null);
    }
}
