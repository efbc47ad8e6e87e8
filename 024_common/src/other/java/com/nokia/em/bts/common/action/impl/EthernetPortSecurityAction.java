/*
 * Exposes the shared EthernetPortSecurityController as this action's task. The instance is fetched
 * once, when the action is constructed, and createTask hands it out unchanged.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.eps.EthernetPortSecurityController;

/**
 * Action that handles the Ethernet Port Security(EPS).
 * 
 */
public class EthernetPortSecurityAction extends BTSAction<EthernetPortSecurityController> {

    private EthernetPortSecurityController portSecurity = EthernetPortSecurityController.getInstance();


    /**
     * Constructor 
     */
    public EthernetPortSecurityAction() {
        super(EthernetPortSecurityAction.class);
    }
    
    /**
     * {@inheritDoc}
     * 
     */
    @Override
    protected EthernetPortSecurityController createTask() {
        // No controller is created per call: every task request returns the same instance held in
        // portSecurity.
        return portSecurity;
    }
}
