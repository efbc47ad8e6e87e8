package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractBTSOperationalStateRule;
import com.nokia.em.bts.common.hwmodel.SiteModel;

/**
 * Rule enabling the debug profile action in the listed BTS operational states.
 */
public class BTSOperationalStateForDebugProfileRule extends AbstractBTSOperationalStateRule {

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.nokia.em.bts.common.action.rules.AbstractBTSOperationalStateRule#operationalStateUpdated(int)
	 */
	@Override
	protected void operationalStateUpdated(int newStatus) {
		SiteModel site = getHWModelService().getSiteModel(SiteModel.class);
		boolean enableState =
				site.isOperationalStateIn(39, 42, 41, 66, 65, 40);
		setEnabled(enableState);
	}
}
