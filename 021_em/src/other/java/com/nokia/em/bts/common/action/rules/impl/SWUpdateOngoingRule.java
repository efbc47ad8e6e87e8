package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.poseidon.PoseidonRuntime;

/**
 * Rule for checking if there is SW download ongoing or there is SW update ongoing or after successful 
 * update there is still reboot ongoing. This rule is inverse to NoSWUpdateOngoingRule.
 */
public class SWUpdateOngoingRule
    extends NoSWUpdateOngoingRule {

    /**
     * Constructor.
     */
    public SWUpdateOngoingRule() {
        // Registration and state tracking come from the parent; this class only inverts the
        // enabled decisions.
        super();
    }

    /**
     * @see com.nokia.em.bts.common.action.rules.impl.NoSWUpdateOngoingRule#updateBTSSMUpdateState(boolean)
     */
    @Override
    protected void updateBTSSMUpdateState( boolean aBTSSMState ) {
        // Enabled exactly when the state flag is true, the opposite of the parent rule.
        setEnabled( aBTSSMState );   
    }

    /**
     * @see com.nokia.em.bts.common.action.rules.impl.NoSWUpdateOngoingRule#updateRuleEnabledState()
     */
    @Override
    protected void updateRuleEnabledState() {
    	// Fetches the site model on each call, so the current update source is read.
    	SiteModel site = ( (BTSHwModelService) PoseidonRuntime.getRuntime().getService(
                BTSHwModelService.class)).getSiteModel( SiteModel.class );
        // disabled for the two excluded update sources
        setEnabled( site.getSWUpdateSource() != 72 && 
        		site.getSWUpdateSource() != 76);
    }
}
