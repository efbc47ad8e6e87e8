/*
 * Enables the action only when the site operational state is exactly 41 or 42; every other value,
 * including 40 and 43, disables it.
 */
package com.nokia.em.bts.gui.common.action.rules.impl;

import com.nokia.em.bts.gui.common.action.rules.AbstractBTSOperationalStateRule;

public class BTSTestDedicatedOrOnAirRule extends AbstractBTSOperationalStateRule {

	@Override
	protected void operationalStateUpdated(int operationalState) {
		setEnabled(
				(operationalState == 42) 
				|| (operationalState == 41)
		);
	}

}
