package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractBTSOperationalStateRule;

/**
 * Enables actions if BTS operational state is Uncommissioned...
 * <p>
 * Described in {@link AbstractBTSOperationalStateRule}
 * </p>
 */
public class BTSUncommissionedRule extends AbstractBTSOperationalStateRule {

    @Override
    protected void operationalStateUpdated(int operationalState) {
        // Enabled for state 37 only.
        setEnabled(operationalState == 37);
    }
}
