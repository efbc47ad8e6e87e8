/*
 * Keeps an action enabled only while an existing baseband module supports power control. The check
 * reruns when the hardware model is created and on every property change. On a hardware state
 * change it reruns only when SiteConfAvailableRule, fetched from the rule registry, says its
 * action should be enabled; otherwise the earlier state stays.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.ObjectModel;
import com.nokia.em.bts.common.util.validation.ValidationResults;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.action.RuleRegistry;

import java.beans.PropertyChangeEvent;
import java.util.List;

public class PowerControlSupportedRule extends AbstractHWModelRule<ObjectModel> {

	@Override
	protected void doHwModelCreated() {
		super.doHwModelCreated();
		
		setEnabled(isPowerControlSupported());
	}

	public void propertyChange(PropertyChangeEvent evt) {
		super.propertyChange(evt);
		setEnabled(isPowerControlSupported());
	}

	public void hwStateChanged(ValidationResults result) {
		super.hwStateChanged(result);
		SiteConfAvailableRule rule = (SiteConfAvailableRule) RuleRegistry.getInstance().get(
				SiteConfAvailableRule.class);
		if (rule.shouldActionBeEnabled()) {
			setEnabled(isPowerControlSupported());
		}
	}

	private boolean isPowerControlSupported() {
		BTSHwModelService hwService = (BTSHwModelService) PoseidonRuntime
				.getRuntime().getService(BTSHwModelService.class);

		List<BBModel> bbModels = hwService.getCabinetModel(CabinetModel.class)
				.getBBModels();

		// The first module that matches decides the result. A missing master met before any
		// capable module disables the action, even if a later module supports power control. An
		// empty list gives false.
		for (BBModel bbModel : bbModels) {
			
			if (bbModel.isMaster() && !bbModel.exists()) {
				return false;
			} else if (bbModel.exists() && bbModel.isSupportsPowerControl()) {
				return true;
			}
		}
		return false;
	}
}
