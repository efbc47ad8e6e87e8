/*
 * Inverts the parent rule: enabled while a software update runs, and refresh negates the parent's
 * result.
 */
package com.nokia.em.bts.common.action.rules.impl;

public class SWUpdateOngoingRule extends NoSWUpdateOngoingRule {

    @Override
    protected void applyUpdateState(boolean state) {
        setEnabled(state);
    }

    @Override
    protected void refreshOngoingState() {
        super.refreshOngoingState();
        setEnabled(! enabled);
    }
    
    

}
