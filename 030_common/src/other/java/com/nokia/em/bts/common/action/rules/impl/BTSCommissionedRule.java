/*
 * Enables its action once the operational state is 38 or higher; for example, 37 disables it and
 * 40 enables it.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractBTSOperationalStateRule;

public class BTSCommissionedRule extends AbstractBTSOperationalStateRule {
	@Override protected void applyState(int state) {
		setEnabled(state >= 38);
	}
}
