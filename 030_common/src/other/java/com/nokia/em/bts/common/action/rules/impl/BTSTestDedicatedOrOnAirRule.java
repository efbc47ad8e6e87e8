package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractBTSOperationalStateRule;

public class BTSTestDedicatedOrOnAirRule extends AbstractBTSOperationalStateRule {
    
    // operational state codes in which the rule is enabled
    @Override 
    protected void applyState(int opState) { 
        setEnabled(opState == 42 || 
          opState == 41 || 
          opState == 66); 
    }
}
