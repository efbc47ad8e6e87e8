/*
 * Enables an action when at least one existing, commissioned RF module supports input voltage
 * monitoring. The state is recomputed when the hardware model is created, on each property change
 * and on each hardware state change. After a hardware state change, the rule is also enabled when
 * no RF module is both present and commissioned.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.hwmodel.AbstractCabinetModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.ObjectModel;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.util.validation.ValidationResults;

import java.beans.PropertyChangeEvent;
import java.util.List;

public class RadioModulesSupportMonitoringRule extends AbstractHWModelRule<ObjectModel> {

	@Override
	protected void doHwModelCreated() {
		setEnabled(isInputVoltageMonitoringSupported());
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		super.propertyChange(evt);
		setEnabled(isInputVoltageMonitoringSupported());
	}

	@Override
	public void hwStateChanged(ValidationResults result) {
		super.hwStateChanged(result);
		// allMatch on an empty list is true, so a cabinet with no RF models also enables the rule
		// here.
		if (isAllRadioModuleNotExist()) {
			setEnabled(true);
		} else {
			setEnabled(isInputVoltageMonitoringSupported());
		}
	}

	private boolean isInputVoltageMonitoringSupported() {
		BTSHwModelService hwService = getHWModelService();
		List<RFModel> rfModels = hwService.getCabinetModel(AbstractCabinetModel.class).getRFModels();
		for (RFModel rfModel : rfModels) {
			// A module counts only if all three hold: it is present, commissioned and reports
			// monitoring support. An empty list gives false.
			if ((rfModel.exists() && rfModel.isCommissioned() && rfModel.inputVoltageMonitoringSupported())) {
				return true;
			}
		}
		return false;
	}

	private boolean isAllRadioModuleNotExist() { 
		BTSHwModelService hwService = getHWModelService();
		List<RFModel> rfModels = hwService.getCabinetModel(AbstractCabinetModel.class).getRFModels();
		// True when every module is either absent or not commissioned.
		return rfModels.stream().allMatch(rfModel -> !rfModel.exists() || !rfModel.isCommissioned());
	}
}
