/*
 * Enables or disables an action from the base station's operational state. States of 38 and above
 * enable it at once. Lower states enable it only when the cabinet holds a REL3 System Module.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractBTSOperationalStateRule;
import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;

import java.util.List;

public class EthernetPortBTSCommissionedRule extends
		AbstractBTSOperationalStateRule {

	protected void operationalStateUpdated(int newStatus) {
		
		BTSHwModelService hwService = getHWModelService();
		CabinetModel cabinetModel = 
			hwService.getCabinetModel(CabinetModel.class);
		// 38 is the lowest operational state treated as commissioned
		if (newStatus >= 38) {			
			setEnabled(true);
		} else {
			if (cabinetModel != null) {
				List<BBModel> bbModels = cabinetModel.getBBModels();
				if (bbModels != null) {
					// Before commissioning, a REL3 System Module still enables the rule
					for (BBModel bbModel : bbModels) {
						if (bbModel.isRel3SystemModule()) {
							setEnabled(true);
							// Returning here skips the setEnabled(false) below. A null cabinet or
							// a null module list falls through to disabled.
							return;
						}
					}
				}
			}
			setEnabled(false);
		}
	}
}
