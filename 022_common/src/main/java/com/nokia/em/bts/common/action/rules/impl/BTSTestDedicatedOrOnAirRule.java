package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractBTSOperationalStateRule;

/**
 * Enables the actions if the operational state is 42, 41 or 66.
 */
public class BTSTestDedicatedOrOnAirRule extends AbstractBTSOperationalStateRule
{
	@Override
    protected void operationalStateUpdated(int newStatus)
	{
		// Only these three operational state values enable the action; every other value disables
		// it.
		setEnabled(newStatus ==  42
				|| newStatus == 41
				|| newStatus == 66);
	}
}
