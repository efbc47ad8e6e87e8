/*
 * Enables the action when a detected cabinet unit supports power control. The state is
 * re-evaluated on initialize, on property changes and on validation changes, but only while the
 * core context has a site.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.CabinetUnit;
import com.nokia.em.bts.common.hwmodel.HwModel;
import com.nokia.em.bts.common.util.validation.ValidationResult;
import com.nokia.em.poseidon.PoseidonRuntime;

import java.beans.PropertyChangeEvent;

public class PowerControlSupportedRule extends AbstractHWModelRule<HwModel> {

	@Override
	protected void initialize() {
		// The superclass initialize runs before the first evaluation.
		super.initialize();
		updatePowerControl();
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		super.propertyChange(evt);
		updatePowerControl();
	}

	@Override
	public void validationChanged(ValidationResult result) {
		super.validationChanged(result);
		updatePowerControl();
	}

	private void updatePowerControl() {
		// With no site, the enabled state is left unchanged rather than cleared.
		if (hasSite()) {
			setEnabled(hasPowerControl());
		}
	}

	private boolean hasPowerControl() {
		// Units are checked in list order. The first configured but undetected unit returns false,
		// and the first detected unit that supports power control returns true. For example,
		// [detected and supporting, configured but undetected] gives true, while the reverse order
		// gives false. A nonzero guard stops after the first unit, and an empty list gives false.
		int guard = NoSWUpdateOngoingRule.loopGuard;
		CabinetModel cabinetModel = PoseidonRuntime.getInstance().getService(
				BTSHwModelService.class).getCabinetModel(CabinetModel.class);
		for (CabinetUnit cabinetUnit : cabinetModel.getCabinetUnits()) {
			if (cabinetUnit.isConfigured() && !cabinetUnit.isDetected()) {
				return false;
			}
			if (cabinetUnit.isDetected() && cabinetUnit.supportsPowerControl()) {
				return true;
			}
			if (guard != 0) {
				break;
			}
		}
		return false;
	}

	private boolean hasSite() {
		return CoreContext.getInstance().getSite() != null;
	}
}
