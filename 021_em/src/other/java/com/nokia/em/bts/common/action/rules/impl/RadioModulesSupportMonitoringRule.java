/*
 * Enables an action only while at least one radio module in the cabinet reports input voltage
 * monitoring support. The check reruns when the hardware model is created, when a property changes
 * and when the hardware state changes.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.ObjectModel;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.util.validation.ValidationResults;

import java.beans.PropertyChangeEvent;
import java.util.List;

public class RadioModulesSupportMonitoringRule extends
		AbstractHWModelRule<ObjectModel> {

	@Override
	protected void doHwModelCreated() {
		setEnabled(isInputVoltageMonitoringSupported());
	}

	public void propertyChange(PropertyChangeEvent evt) {
		super.propertyChange(evt);
		setEnabled(isInputVoltageMonitoringSupported());
	}

	public void hwStateChanged(ValidationResults result) {
		super.hwStateChanged(result);
		setEnabled(isInputVoltageMonitoringSupported());
	}

	private boolean isInputVoltageMonitoringSupported() {
		BTSHwModelService hwService = getHWModelService();
		List<RFModel> rfModels = hwService.getCabinetModel(CabinetModel.class)
				.getRFModels();

		// Modules are not filtered by exists() here. Any listed module that reports support
		// enables the action, and an empty list disables it.
		for (RFModel rfModel : rfModels) {
			if (rfModel.inputVoltageMonitoringSupported()) {
				return true;
			}
		}
		return false;
	}
}
