/*
 * Satisfied only for operational-state value 42, the complement of BTSNotTestDedicatedRule.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractBTSOperationalStateRule;

public class BTSTestDedicatedRule extends AbstractBTSOperationalStateRule {


	public BTSTestDedicatedRule(){
		super();
	}

	// ================================================
	// Overriding AbstractBTSOperationalStateRule
	// ================================================

	@Override
	protected void applyValue(int value) {
		setSatisfied(value == 42);
	}

}
