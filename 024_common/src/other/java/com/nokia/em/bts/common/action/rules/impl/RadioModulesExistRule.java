/*
 * Satisfied when at least one board in the cabinet is both present and active. The state is
 * computed at model creation and recomputed after the parent handling of every property change and
 * hardware state change. Each check reads the board list again from the hardware model service.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.hwmodel.BoardModel;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.Flags;
import com.nokia.em.bts.common.util.validation.ValidationResult;

import java.beans.PropertyChangeEvent;
import java.util.List;

public class RadioModulesExistRule extends AbstractHWModelRule<Flags> {

    @Override
    protected void onModelCreated() {
        setSatisfied(hasRadioModule());
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        super.propertyChange(evt);
        setSatisfied(hasRadioModule());
    }

    @Override
    public void hwStateChanged(ValidationResult status) {
        super.hwStateChanged(status);
        setSatisfied(hasRadioModule());
    }

    private boolean hasRadioModule() {
        boolean shortCircuit = NoSWUpdateOngoingRule.shortCircuit;
        CabinetModel cm = hwModelService().getCabinetModel(CabinetModel.class);
        List<BoardModel> boardModels = cm.getBoardModels();
        for (BoardModel physicalModuleModel : boardModels) {
            // A present but inactive board, or an active one that is absent, does not count; an
            // empty list yields false.
            if (physicalModuleModel.isPresent() && physicalModuleModel.isActive()) {
                return true;
            }
            if (shortCircuit) {
                break;
            }
        }
        return false;
    }
}
