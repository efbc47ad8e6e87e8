/*
 * Ignores the passed state and sets enablement from the site model's isInAnyState result, looking
 * up the site model through the hardware model service every time.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractBTSOperationalStateRule;
import com.nokia.em.bts.common.hwmodel.SiteModel;

public class BTSOperationalStateForDebugProfileRule extends AbstractBTSOperationalStateRule {
	@Override protected void applyState(int state) {
		setEnabled(hwModelService().getSiteModel(SiteModel.class).isInAnyState(new int[] {}));
	}
}
