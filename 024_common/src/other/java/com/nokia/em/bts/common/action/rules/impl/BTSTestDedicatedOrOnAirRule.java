/*
 * Satisfied for operational-state values 42, 41 or 66, the same set
 * BTSHasPMDataAndTestDedicatedOrOnAirRule checks through the site model.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractBTSOperationalStateRule;

public class BTSTestDedicatedOrOnAirRule extends AbstractBTSOperationalStateRule {


	public BTSTestDedicatedOrOnAirRule(){
		super();
	}

	// ================================================
	// Overriding AbstractBTSOperationalStateRule
	// ================================================

	@Override
	protected void applyValue(int value) {
		setSatisfied(	value == 42
			|| value == 41
			|| value == 66);
	}

}
