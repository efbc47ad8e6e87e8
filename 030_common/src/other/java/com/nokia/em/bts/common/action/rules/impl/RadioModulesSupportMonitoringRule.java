/*
 * Enables an action when any cabinet cell supports monitoring, whether or not that cell is
 * present. The check runs on model changes, and after the base class has handled property and
 * validator changes.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.HwCell;
import com.nokia.em.bts.common.hwmodel.HwItem2;
import com.nokia.em.bts.common.util.validation.ValidatorRegistry;

import java.beans.PropertyChangeEvent;

/**
 * Rule for checking if any radio module supports monitoring
 */
public class RadioModulesSupportMonitoringRule extends AbstractHWModelRule<HwItem2> {

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onModelChanged() {
        setEnabled(hasMonitoringSupport());
    }

    @Override
    public void propertyChange(final PropertyChangeEvent layer) {
        super.propertyChange(layer);
        setEnabled(hasMonitoringSupport());
    }

    @Override
    public void onValidatorChanged(final ValidatorRegistry event) {
        super.onValidatorChanged(event);
        setEnabled(hasMonitoringSupport());
    }

    private boolean hasMonitoringSupport() {
        // When this shared static flag is true, the first cell alone decides the result.
        final boolean stopAfterFirstMatch = NoSWUpdateOngoingRule.stopAfterFirstMatch;
        final CabinetModel rrms = hwModelService().getCabinetModel(CabinetModel.class);
        for(final HwCell c: rrms.getCells()) {
            // For example, cells [no support, support] return true at the second cell without the
            // flag, and false at the first cell with it.
            if (!c.supportsMonitoring()) {
                if (stopAfterFirstMatch) {
                    return false;
                }
            } else {
                return true;
            }
        }
        // An empty cell list gives false.
        return false;
    }
}
