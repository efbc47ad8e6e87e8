/*
 * Enables an action only while the cabinet holds at least one radio module that both exists and is
 * commissioned. The check reruns when the hardware model is created, when a property changes and
 * when the hardware state changes.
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

public class RadioModulesExistRule extends AbstractHWModelRule<ObjectModel> {

	@Override
	protected void doHwModelCreated() {
		setEnabled(isRadioModuleExist());
	}

	public void propertyChange(PropertyChangeEvent evt) {
		super.propertyChange(evt);
		setEnabled(isRadioModuleExist());
	}

	public void hwStateChanged(ValidationResults result) {
		super.hwStateChanged(result);
		setEnabled(isRadioModuleExist());
	}

	private boolean isRadioModuleExist() {
		BTSHwModelService hwService = getHWModelService();

		List<RFModel> rfModels = hwService.getCabinetModel(CabinetModel.class)
				.getRFModels();

		// The loop stops at the first matching module. An empty list, or modules that exist but
		// are not commissioned, give false.
		for (RFModel rfModel : rfModels) {
			if (rfModel.exists() && rfModel.isCommissioned()) {
				return true;
			}
		}
		return false;
	}
}
