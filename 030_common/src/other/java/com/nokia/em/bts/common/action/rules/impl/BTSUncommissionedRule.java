/*
 * Enables the action only for operational state code 37 and disables it for any other code.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractBTSOperationalStateRule;

public class BTSUncommissionedRule extends AbstractBTSOperationalStateRule {
    
    @Override protected void applyState(int opState) { setEnabled(opState == 37); }
}
