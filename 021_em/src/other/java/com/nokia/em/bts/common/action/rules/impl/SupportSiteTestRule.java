/*
 * Enables a site test action from how many cabinet units report cabinet test support. Creating the
 * hardware model stores the site model and registers this rule as its property change listener.
 * hwStateChanged then reads the cabinet through that stored model, so doHwModelCreated must run
 * first.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.hwmodel.UnitModel;
import com.nokia.em.bts.common.util.validation.ValidationResults;

import java.util.List;

public class SupportSiteTestRule extends AbstractHWModelRule {

	private SiteModel siteModel = null;

	protected void doHwModelCreated() {
		siteModel = getHWModelService().getSiteModel(SiteModel.class);
		siteModel.addPropertyChangeListener(this);
	}

	public void hwStateChanged(ValidationResults result) {
		setEnabled(isSiteTestSupported());
	}

	private boolean isSiteTestSupported() {

		CabinetModel cabinet = siteModel.getCabinet();
		List<UnitModel> cabinetUnit = cabinet.getUnitModels();

		UnitModel unitWithCabTest = null;
		// two or more units supporting the cabinet test are always enough
		for (UnitModel unit : cabinetUnit) {
			String cabinetTest = unit.getCabTestSupported();
			if (cabinetTest != null) {
				if (unitWithCabTest == null) {
					unitWithCabTest = unit;
				} else {
					return true;
				}
			}
		}

		// With exactly one supporting unit the result is true, except when that unit's type is
		// CORE_FSM, there is no extension baseband module, and the master baseband module contains
		// that unit. With no supporting unit the result is false.
		if (unitWithCabTest != null) {

			if ("CORE_FSM".equals(unitWithCabTest.getType()) && cabinet.getExtensionBBModel() == null ) {
				BBModel masterModule = cabinet.getMasterBBModel();
				if (masterModule != null && masterModule.hasContainedUnit(unitWithCabTest.getId())) {
					return false;
				}
				return true;
			}

			return true;
		}

		return false;
	}
}
