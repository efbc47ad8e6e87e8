/*
 * Enables the action only when the site operational state is 38 or higher, so 38 enables it and 37
 * disables it.
 */
package com.nokia.em.bts.gui.common.action.rules.impl;

import com.nokia.em.bts.gui.common.action.rules.AbstractBTSOperationalStateRule;

public class BTSCommissionedRule 
extends AbstractBTSOperationalStateRule {

	@Override
	protected void operationalStateUpdated(int operationalState) {
		setEnabled(operationalState >= 38);
	}

}
