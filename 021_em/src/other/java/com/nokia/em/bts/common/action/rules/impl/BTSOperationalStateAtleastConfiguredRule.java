package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractBTSOperationalStateRule;

/**
 * Enables actions if BTS operational state is at least configured...
 * <p>
 * Described in {@link AbstractBTSOperationalStateRule}
 * </p>
 */
public class BTSOperationalStateAtleastConfiguredRule extends AbstractBTSOperationalStateRule {

    @Override
    protected void operationalStateUpdated(int operationalState) {
        // Any state of 39 or higher enables the action.
        setEnabled(operationalState >= 39);
    }
}
