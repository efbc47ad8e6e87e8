/*
 * Enables its action only while the site's operational state is one of a fixed set of states,
 * rechecked on each operational state update.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractBTSOperationalStateRule;
import com.nokia.em.bts.common.hwmodel.SiteModel;

/**
 * The Class BTSOperationalStateAtleastConfiguredRule.
 */
public class BTSOperationalStateAtleastConfiguredRule extends AbstractBTSOperationalStateRule {

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.nokia.em.bts.common.action.rules.AbstractBTSOperationalStateRule#operationalStateUpdated(int)
	 */
	@Override
	protected void operationalStateUpdated(int newStatus) {
		// The newStatus argument is not used; the state is read again from the site model.
		SiteModel site = getHWModelService().getSiteModel(SiteModel.class);
		boolean enableState =
				site.isOperationalStateIn(39, 42, 40, 41, 66, 65);
		setEnabled(enableState);
	}
}
