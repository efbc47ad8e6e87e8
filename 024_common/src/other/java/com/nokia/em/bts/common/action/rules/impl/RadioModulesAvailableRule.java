/*
 * Becomes satisfied when the cabinet holds at least one present board whose product code is not
 * 70. The state is computed once on model creation, after which the cabinet model is set and its
 * changes are registered. Later property events with one of two names, and every hardware state
 * change, re-run the same check.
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
 * Enabling rule for RRU related features and actions.
 */
public class RadioModulesAvailableRule extends AbstractHWModelRule<Flags> {

    private static final String[] PROPERTY_NAMES = {"", "", "", ""};

    @Override
    protected void onModelCreated() {
        // The check runs before setModel and reads the cabinet model straight from the service,
        // not from the rule's own model.
        setSatisfied(checkRadioModules());
        setModel(hwModelService().getCabinetModel(CabinetModel.class));
        registerChanges(PROPERTY_NAMES[2], PROPERTY_NAMES[3]);
    }

    @Override
    public void propertyChange(PropertyChangeEvent aEvt) {
        // Events with any other name leave the state unchanged, and the parent handler is not
        // called.
        if (aEvt.getPropertyName().equals(PROPERTY_NAMES[1])
                || aEvt.getPropertyName().equals(PROPERTY_NAMES[0])) {
            setSatisfied(checkRadioModules());
        }

    }

    @Override
    public void hwStateChanged(ValidationResult hwStatus) {
        setSatisfied(checkRadioModules());
    }

    private boolean hasActiveRadioModule() {
        boolean shortCircuit = NoSWUpdateOngoingRule.shortCircuit;
        CabinetModel cm = hwModelService().getCabinetModel(CabinetModel.class);
        List<BoardModel> boardModels = cm.getBoardModels();
        for (BoardModel physicalModuleModel : boardModels) {
            // A board with product code 70 never counts even when present; e.g. a single present
            // board with code 70 gives false, and one with code 12 gives true.
            if (physicalModuleModel.isPresent() && physicalModuleModel.getProductCode() != 70) {
                return true;
            }
            if (shortCircuit) {
                break;
            }
        }
        return false;
    }

    private boolean checkRadioModules() {
        return hasActiveRadioModule();
    }
}
