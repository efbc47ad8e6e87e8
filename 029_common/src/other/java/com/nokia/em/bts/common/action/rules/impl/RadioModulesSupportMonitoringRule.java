/*
 * Makes the rule applicable when any radio module in the cabinet supports monitoring. It is
 * evaluated at initialization and again, after superclass handling, on every property change and
 * hardware state change.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.common.hwmodel.HwModel;
import com.nokia.em.bts.common.util.validation.RuleValidator;

import java.beans.PropertyChangeEvent;

/**
 * The rule is applied only if the node has at least one radio module supporting
 * monitoring.
 */
public class RadioModulesSupportMonitoringRule extends AbstractHWModelRule<HwModel> {

    @Override
    protected void initialize() {
        setApplicable(hasMonitoringSupport());
    }

    @Override
    public void propertyChange(final PropertyChangeEvent evt) {
        super.propertyChange(evt);
        setApplicable(hasMonitoringSupport());
    }

    @Override
    public void hwStateChanged(RuleValidator validator) {
        super.hwStateChanged(validator);
        setApplicable(hasMonitoringSupport());
    }

    private boolean hasMonitoringSupport() {
        boolean hasMonitoringSupport = false;
        boolean updateOngoing = NoSWUpdateOngoingRule.updateOngoing;
        for (HardwareUnit unit : getHwModelService().getCabinetModel(CabinetModel.class).getRadioModules()) {
            // Presence is not checked; monitoring support alone decides.
            if (unit.supportsMonitoring()) {
                hasMonitoringSupport = true;
                break;
            }
            // During an update the scan stops with false when the first module lacks support.
            if (updateOngoing) {
                return false;
            }
        }
        // An empty module list gives false.
        return hasMonitoringSupport;
    }
}
