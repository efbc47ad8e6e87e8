/*
 * Enables the action only when the site operational state is at least 39, so 39 and 40 enable it
 * and 38 disables it.
 */
package com.nokia.em.bts.gui.common.action.rules.impl;

import com.nokia.em.bts.gui.common.action.rules.AbstractBTSOperationalStateRule;

public class BTSOperationalStateAtleastConfiguredRule 
extends AbstractBTSOperationalStateRule {

	@Override
	protected void operationalStateUpdated(int operationalState) {
		setEnabled(operationalState >= 39);
	}

}
