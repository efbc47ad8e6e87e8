package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractBTSOperationalStateRule;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.poseidon.services.ui.action.UiActionRule;

public class BTSHasPMDataAndTestDedicatedOrOnAirRule extends AbstractBTSOperationalStateRule {


	public BTSHasPMDataAndTestDedicatedOrOnAirRule(){
		super();
	}

	// ================================================
	// Overriding AbstractBTSOperationalStateRule
	// ================================================

	@Override
	protected void applyValue(int value) {

		SiteModel model = (SiteModel)hwModelService().getSiteModel(SiteModel.class);
        PMDataAvailableRule dataReady = (PMDataAvailableRule)(UiActionRule.getRegistry()).getRule(PMDataAvailableRule.class);
 
        setSatisfied(model.isTestDedicatedOrOnAir() || dataReady.isSatisfied());
	}

}
