/*
 * Enables its action when the site model's operational state is 42, 41 or 66, or when the
 * registered PMDataAvailableRule would enable its own action. The check runs again on each
 * operational-state update from the base class.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractBTSOperationalStateRule;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.poseidon.services.ui.action.RuleRegistry;

public class BTSHasPMDataAndTestDedicatedOrOnAirRule extends AbstractBTSOperationalStateRule {


	public BTSHasPMDataAndTestDedicatedOrOnAirRule(){
		super();
	}

	// ================================================
	// Overriding AbstractBTSOperationalStateRule
	// ================================================

	@Override
	protected void operationalStateUpdated(int value) {

		SiteModel model = getHWModelService().getSiteModel(SiteModel.class);
        PMDataAvailableRule dataReady = (PMDataAvailableRule)(RuleRegistry.getInstance()).get(PMDataAvailableRule.class);
 
        // The incoming value is not read here. The state is queried again from the site model, and
        // the PM data rule is only asked when the state test fails.
        setEnabled(model.isOperationalStateIn(42, 41, 66) || dataReady.shouldActionBeEnabled());
	}

}
