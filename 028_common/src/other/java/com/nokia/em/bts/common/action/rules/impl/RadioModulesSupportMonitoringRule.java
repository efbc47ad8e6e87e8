/*
 * Enables an action while any unit of the cabinet model supports monitoring, without checking
 * whether the unit is detected. The state is set at initialization and recomputed after the base
 * class has handled each property change or hardware state change.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.hwmodel.CabinetType;
import com.nokia.em.bts.common.hwmodel.HwModel;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.bts.common.util.validation.ValidationRegistry;

import java.beans.PropertyChangeEvent;

public class RadioModulesSupportMonitoringRule extends AbstractHWModelRule<HwModel> {

    @Override
    protected void initialize() {
        setEnabled(hasMonitoringSupportModule());
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        super.propertyChange(event);
        setEnabled(hasMonitoringSupportModule());
    }

    @Override
    public void hwStateChanged(ValidationRegistry validationRegistry) {
        super.hwStateChanged(validationRegistry);
        setEnabled(hasMonitoringSupportModule());
    }

    private boolean hasMonitoringSupportModule() {
        // A nonzero earlyExit stops the loop after the first unit; with an empty unit list the
        // result stays false.
        int earlyExit = NoSWUpdateOngoingRule.earlyExit;
        boolean hasSupport = false;

        for (HwUnit unit : getHwModelService().getCabinetModel(CabinetType.class).getHwUnits()) {
            if (unit.supportsMonitoring()) {
                hasSupport = true;
                break;
            }
            if (earlyExit != 0) {
                break;
            }
        }
        return hasSupport;
    }
}
