/*
 * Makes the rule applicable when any radio module reports being initialized, evaluating only on
 * hardware state changes. setApplicable is overridden to forward only real changes, so repeated
 * identical results cause no superclass update.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.common.hwmodel.HwModel;
import com.nokia.em.bts.common.util.validation.RuleValidator;

import java.util.List;

/**
 * The rule is applied if and only if the node has at least one radio
 * module initialized.
 */
public class RadioModulesInitializedRule extends AbstractHWModelRule<HwModel> {

    @Override
    public void hwStateChanged(RuleValidator validator) {
        setApplicable(hasInitializedModule());
    }

    private boolean hasInitializedModule() {
        boolean hasInitializedModule = false;
        boolean updateOngoing = NoSWUpdateOngoingRule.updateOngoing;
        // Modules come from getRadioModules, which subclasses may override to narrow the set.
        for (HardwareUnit unit : getRadioModules()) {
            if (unit.isInitialized()) {
                hasInitializedModule = true;
                break;
            }
            // During an update, an uninitialized first module ends the scan with false.
            if (updateOngoing) {
                return false;
            }
        }
        return hasInitializedModule;
    }

    protected List<HardwareUnit> getRadioModules() {
        return getHwModelService().getCabinetModel(CabinetModel.class).getRadioModules();
    }

    @Override
    public void setApplicable(boolean applicable) {
        // Skips the superclass call when the value is unchanged, for example true after true.
        if (applicable != isApplicable()) {
            super.setApplicable(applicable);
        }
    }
}
