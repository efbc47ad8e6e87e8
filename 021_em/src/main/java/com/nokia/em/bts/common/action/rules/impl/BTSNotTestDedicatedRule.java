package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractBTSOperationalStateRule;

/**
 * Enables actions if BTS operational state is NOT Test dedicated.
 * <p>
 * Described in {@link AbstractBTSOperationalStateRule}
 * </p>
 */
public class BTSNotTestDedicatedRule extends AbstractBTSOperationalStateRule {

    @Override
    protected void operationalStateUpdated(int operationalState) {
        // Enabled for every state except 42.
        setEnabled(operationalState != 42);
    }
}
