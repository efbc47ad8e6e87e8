package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.pm.PMDataHandler;
import com.nokia.em.poseidon.frameworks.model.Model;

/**
 * Rule is checked if the PM data handler is in a state which allows data transfer.
 */
public class PMDataTransferOKRule
    extends PMDataAvailableRule {

    /**
     * Constructor.
     */
    public PMDataTransferOKRule() {
        // The parent constructor disables the rule and registers it as an observer of the PM
        // model, so this rule reacts to the same updates.
        super();
    }
    
    /**
     * @see com.nokia.em.bts.common.action.rules.impl.PMDataAvailableRule#modelUpdated(Model)
     */
    @Override
    public void modelUpdated( Model aUpdatedModel ) {
        if ( aUpdatedModel instanceof PMDataHandler ) {
            // Unlike the parent, the file count is ignored here; only the handler state decides.
            int state = ( (PMDataHandler) aUpdatedModel ).getState();
            // Only states 4 and 7 enable the rule; every other state disables it.
            setEnabled( ( state == 4 ||
                            state == 7 ? true : false ) );
        }
    }
}
