/*
 * Enables the action only when the site operational state equals 42, the one value the not-42 rule
 * rejects.
 */
package com.nokia.em.bts.gui.common.action.rules.impl;

import com.nokia.em.bts.gui.common.action.rules.AbstractBTSOperationalStateRule;

public class BTSTestDedicatedRule 
extends AbstractBTSOperationalStateRule {

	@Override
	protected void operationalStateUpdated(int operationalState) {
		setEnabled(operationalState == 42);
	}

}
