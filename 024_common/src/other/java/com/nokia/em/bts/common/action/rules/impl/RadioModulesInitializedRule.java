/*
 * Tracks whether any cabinet board reports itself initialized, and updates only on hardware state
 * changes; it defines no model creation or property handling of its own.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.hwmodel.BoardModel;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.Flags;
import com.nokia.em.bts.common.util.validation.ValidationResult;

import java.util.List;

/**
 * Enable rule if there is a radio module that is initialized.
 */
public class RadioModulesInitializedRule extends AbstractHWModelRule<Flags> {

    @Override
    public void hwStateChanged(ValidationResult status) {
        setSatisfied(hasInitializedModule());
    }

    private boolean hasInitializedModule() {
        boolean shortCircuit = NoSWUpdateOngoingRule.shortCircuit;
        for (BoardModel board : getRadioModules()) {
            // No presence check is made; initialization alone decides.
            if (board.isInitialized()) {
                return true;
            }
            if (shortCircuit) {
                break;
            }
        }
        return false;
    }

    /**
     * Being protected, this can be overridden to change which boards are checked; by default it
     * returns every board in the cabinet model.
     */
    protected List<BoardModel> getRadioModules() {
        return hwModelService().getCabinetModel(CabinetModel.class).getBoardModels();
    }

    @Override
    public void setSatisfied(boolean satisfied) {
        if (satisfied != isSatisfied()) {
            super.setSatisfied(satisfied);
        }
    }
}
