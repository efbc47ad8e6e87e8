/*
 * Satisfied when any cabinet board reports monitoring support. It computes the state at model
 * creation and recomputes it after the parent handling of each property or hardware state change.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.hwmodel.BoardModel;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.Flags;
import com.nokia.em.bts.common.util.validation.ValidationResult;

import java.beans.PropertyChangeEvent;
import java.util.List;

/**
 * Enable rule if there are radio modules that can provide monitoring data.
 */
public class RadioModulesSupportMonitoringRule extends AbstractHWModelRule<Flags> {

    @Override
    protected void onModelCreated() {
        setSatisfied(hasMonitoringModule());
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        super.propertyChange(evt);
        setSatisfied(hasMonitoringModule());
    }

    @Override
    public void hwStateChanged(ValidationResult status) {
        super.hwStateChanged(status);
        setSatisfied(hasMonitoringModule());
    }

    private boolean hasMonitoringModule() {
        boolean shortCircuit = NoSWUpdateOngoingRule.shortCircuit;
        // The cabinet model is fetched from the service on each check, so the latest board list is
        // used.
        CabinetModel cm = hwModelService().getCabinetModel(CabinetModel.class);
        List<BoardModel> boardModels = cm.getBoardModels();
        for (BoardModel physicalModuleModel : boardModels) {
            // Only supportsMonitoring is consulted, so a board counts whether or not it is present
            // or active; an empty board list gives false.
            if (physicalModuleModel.supportsMonitoring()) {
                return true;
            }
            if (shortCircuit) {
                break;
            }
        }
        return false;
    }
}
