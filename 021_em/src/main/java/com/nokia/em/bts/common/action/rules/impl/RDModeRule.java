package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.core.ActivationListener;
import com.nokia.em.bts.common.core.ActivationManager;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.poseidon.services.ui.action.ActionRule;

/**
 * Rule is checked if RD mode is on.
 */
public class RDModeRule
    extends ActionRule
    implements ActivationListener {
    
    /**
     * Constructor. The rule waits for the activation before it updates its visibility
     * from the RD mode status.
     */
    public RDModeRule() {
        // Visibility is left at its default until the first activation notification arrives.
        ActivationManager.getInstance().addActivationListener( this );
    }
    
    /**
     * @see com.nokia.em.bts.common.core.ActivationListener#activateNotify()
     */
    @Override
    public void activateNotify() {
        // Re-evaluated on every activation; deactivation leaves the last visibility unchanged.
        setVisible( StaticInfo.isRdMode() );        
    }

    /**
     * @see com.nokia.em.bts.common.core.ActivationListener#deactivateNotify()
     */
    @Override
    public void deactivateNotify() {
    }
}
