/*
 * Makes the rule applicable when the cabinet lists at least one present unit that also reports
 * being a radio module. The state is computed at initialization and recomputed after superclass
 * handling on each property change and each hardware state change.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.common.hwmodel.HwModel;
import com.nokia.em.bts.common.util.validation.RuleValidator;

import java.beans.PropertyChangeEvent;

public class RadioModulesExistRule extends AbstractHWModelRule<HwModel> {

    @Override
    protected void initialize() {
        setApplicable(hasRadioModules());
    }

    @Override
    public void propertyChange(final PropertyChangeEvent evt) {
        super.propertyChange(evt);
        setApplicable(hasRadioModules());
    }

    @Override
    public void hwStateChanged(RuleValidator validator) {
        super.hwStateChanged(validator);
        setApplicable(hasRadioModules());
    }

    private boolean hasRadioModules() {
        boolean hasRadioModules = false;
        boolean updateOngoing = NoSWUpdateOngoingRule.updateOngoing;
        for (HardwareUnit unit : getHwModelService().getCabinetModel(CabinetModel.class).getRadioModules()) {
            // Both checks are needed: a listed unit that is absent, or that is not a radio module,
            // does not count.
            if (unit.isPresent() && unit.isRadioModule()) {
                hasRadioModules = true;
                break;
            }
            // During an update the scan stops with false after the first unit that fails the
            // check.
            if (updateOngoing) {
                return false;
            }
        }
        return hasRadioModules;
    }
}
