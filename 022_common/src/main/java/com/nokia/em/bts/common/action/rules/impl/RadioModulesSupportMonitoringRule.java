package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.hwmodel.AbstractCabinetModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.ObjectModel;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.util.validation.ValidationResults;

import java.beans.PropertyChangeEvent;
import java.util.List;

/**
 * The {@link RadioModulesSupportMonitoringRule} class is used to enable or disable an action based on fetched Supports
 * from {@link RFModel}
 */
public class RadioModulesSupportMonitoringRule extends AbstractHWModelRule<ObjectModel> {

    @Override
    protected void doHwModelCreated() {
        setEnabled(isInputVoltageMonitoringSupported());
    }

    @Override
    public void propertyChange(final PropertyChangeEvent evt) {
        super.propertyChange(evt);
        setEnabled(isInputVoltageMonitoringSupported());
    }

    @Override
    public void hwStateChanged(final ValidationResults result) {
        super.hwStateChanged(result);
        setEnabled(isInputVoltageMonitoringSupported());
    }

    /**
     * Checks whether any radio module under this CabinetModel supports input voltage monitoring.
     * 
     * @return {@code true} if at least one radio module supports it otherwise {@code false}
     */
    private boolean isInputVoltageMonitoringSupported() {
        final BTSHwModelService hwService = getHWModelService();
        final List<RFModel> rfModels = hwService.getCabinetModel(AbstractCabinetModel.class).getRFModels();

        // Stops at the first supporting radio; an empty list disables the action.
        for (RFModel rfModel : rfModels) {
            if (rfModel.inputVoltageMonitoringSupported()) {
                return true;
            }
        }

        return false;
    }
}
