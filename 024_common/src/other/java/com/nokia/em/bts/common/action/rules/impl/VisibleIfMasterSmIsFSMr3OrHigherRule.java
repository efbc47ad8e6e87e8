/*
 * Enables and shows an action once the hardware view is built and some available cabinet unit
 * passes matchesUnit, which here means the master system module. Every hardware callback reruns
 * the full check through onModelCreated. Each scan also registers the rule as a listener on the
 * units it visits, so unit changes trigger further rechecks. Subclasses change the test by
 * overriding only matchesUnit.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.CabinetUnit;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.bts.common.util.validation.ValidationResult;
import com.nokia.em.poseidon.services.ui.action.ActionManager;
import com.nokia.em.sitemgr.gui.common.rules.DisableOnBuildingHWViewNotCompleteRule;

public class VisibleIfMasterSmIsFSMr3OrHigherRule extends AbstractHWModelRule<CabinetModel> {

    @Override
    public void hwStateChanged(ValidationResult state) {
        onModelCreated();
    }

    @Override
    public void unitAdded(HwUnit unit) {
        onModelCreated();
    }

    @Override
    public void unitRemoved(HwUnit unit) {
        onModelCreated();
    }

    @Override
    public void unitLost(HwUnit unit) {
        onModelCreated();
    }

    @Override
    protected void onModelCreated() {
        // The flag is captured once on entry and governs the whole scan below.
        boolean shortCircuit = NoSWUpdateOngoingRule.shortCircuit;
        super.onModelCreated();
        // Until building completes, enabled and visible stay unchanged.
        if (!isHwViewComplete()) {
            return;
        }
        CabinetModel model = hwModelService().getCabinetModel(CabinetModel.class);
        if (model != null && model.getUnits() != null) {
            for (CabinetUnit unit : model.getUnits()) {
                unit.addListener(this);
                if (unit.isAvailable() && matchesUnit(unit)) {
                    setEnabled(true);
                    setVisible(true);
                    return;
                }
                // With shortCircuit set, only the first unit is examined.
                if (shortCircuit) {
                    break;
                }
            }
        }
        // Reached when no unit matched or there were no units; visibility is not touched here.
        setEnabled(false);
    }


    protected boolean matchesUnit(CabinetUnit unit) {
        return unit.isMasterSm();
    }
    
    private boolean isHwViewComplete() {
        // Expects ActionManager to hold a DisableOnBuildingHWViewNotCompleteRule, which is cast
        // and used without a null check.
        DisableOnBuildingHWViewNotCompleteRule rule = (DisableOnBuildingHWViewNotCompleteRule) ActionManager.getInstance().getRule(DisableOnBuildingHWViewNotCompleteRule.class);
        return rule.isBuildingComplete();
    }

}
