package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractBTSOperationalStateRule;

/**
 * Enables actions if BTS operational state is testdedicated or onair
 * <p>
 * Described in {@link AbstractBTSOperationalStateRule}
 * </p>
 */
public class BTSTestDedicatedOrOnAirRule extends AbstractBTSOperationalStateRule {

    @Override
    protected void operationalStateUpdated(int operationalState) {
        // Only the two states 41 and 42 enable the action.
        setEnabled(operationalState == 42 || operationalState == 41);
    }
}
