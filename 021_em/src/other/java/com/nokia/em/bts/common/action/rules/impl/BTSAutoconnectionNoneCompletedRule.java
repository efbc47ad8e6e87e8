package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractBTSAutoconnectionStateRule;

/**
 * 
 * Controls enabled property of an action according to Autoconnection status
 *
 */
public class BTSAutoconnectionNoneCompletedRule extends AbstractBTSAutoconnectionStateRule {

    /** 
     * Instantiates a new BTS autoconnection none completed rule.
     */
    public BTSAutoconnectionNoneCompletedRule() {
        // nop
    }  
    
    /**
     * Enabled only Autoconnection status is different than 'Completed' 
     */
    @Override
    protected void autoConnectionStateUpdated(String newStatus) {
        // A null status also enables the action, since only the exact string Completed disables
        // it.
        setEnabled(!"Completed".equals(newStatus));
    }
     
}
