package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractBTSOperationalStateRule;

/**
 * Enables actions if BTS operational state is commissioned or later...
 * <p>
 * Described in {@link AbstractBTSOperationalStateRule}
 * </p>
 */
public class BTSCommissionedRule extends AbstractBTSOperationalStateRule {

    @Override
    protected void operationalStateUpdated(int operationalState) {
        // Any state of 38 or higher enables the action.
        setEnabled(operationalState >= 38);
    }
}
