/*
 * Enables the action for every site operational state except 42; for example 41 enables it and 42
 * disables it.
 */
package com.nokia.em.bts.gui.common.action.rules.impl;

import com.nokia.em.bts.gui.common.action.rules.AbstractBTSOperationalStateRule;

public class BTSNotTestDedicatedRule 
extends AbstractBTSOperationalStateRule {

	@Override
	protected void operationalStateUpdated(int operationalState) {
		setEnabled(operationalState != 42);
	}

}
