/*
 * Enables a UI action rule once the PM data model holds at least one file. The constructor
 * disables the rule and, if a PM main controller service exists, observes that controller's model.
 * Each update from a PMDataHandler then recomputes the enabled state from its file count.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.pm.PMDataHandler;
import com.nokia.em.bts.common.pm.PMMainController;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.model.Model;
import com.nokia.em.poseidon.frameworks.model.ModelObserver;
import com.nokia.em.poseidon.services.ui.action.ActionRule;

/**
 * Rule is checked if there is data in the PM model.
 */
public class PMDataAvailableRule
    extends ActionRule
    implements ModelObserver {

    /**
     * Constructor.
     */
    public PMDataAvailableRule() {
        setEnabled( false );
        // Without the controller no observer is added, and the rule stays disabled.
        if ( PoseidonRuntime.getRuntime().getService( PMMainController.class ) != null ) {
            ( (Model) ( (PMMainController) PoseidonRuntime.getRuntime().getService( PMMainController.class ) ) .getModel() ) .addObserver( this );
        }
    }
    
    /**
     * @see com.nokia.em.poseidon.frameworks.model.ModelObserver#modelUpdated(Model)
     */
    @Override
    public void modelUpdated( Model aUpdatedModel ) {
        if ( aUpdatedModel instanceof PMDataHandler ) {
            // For example, a total of 3 files enables the rule, and 0 disables it.
            setEnabled( ( (PMDataHandler) aUpdatedModel ).getTotalFiles() > 0 ? true : false );
        }
    }
}
