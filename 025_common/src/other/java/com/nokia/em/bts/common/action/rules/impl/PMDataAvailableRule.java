/*
 * Enabling requires that the PM data model has entries, is not updating and reports operational
 * state 4, 7 or 9. It also requires that two other registered rules are enabled. The action starts
 * disabled and is re-evaluated on each model notification.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.pm.PMDataModel;
import com.nokia.em.bts.common.pm.PMMainController;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.model.Model;
import com.nokia.em.poseidon.frameworks.model.ModelListener;
import com.nokia.em.poseidon.services.ui.action.ActionRule;
import com.nokia.em.poseidon.services.ui.action.RuleRegistry;
import com.nokia.em.sitemgr.gui.common.rules.DisableOnBuildingHWViewNotCompleteRule;

/**
 * Enables the PM data action according to the operational state, the available PM data and the prerequisite rules.
 * 
 */
public class PMDataAvailableRule extends ActionRule implements ModelListener {
    
    public PMDataAvailableRule() {
        // The action stays disabled until a qualifying notification arrives.
        setEnabled(false);
        //Listen PMDataModel for state and pm data availability update
        registerModelListener();
    }
    
    private void registerModelListener() {
        PMMainController controller = PoseidonRuntime.getInstance().getService(PMMainController.class);
        // If the service or its model is absent, no listener is added and nothing in this class
        // enables the action.
        if (controller != null) {
            Model model = (Model) controller.getModel();
            if (model != null) {
                model.addModelListener(this);
            }
        }
    }
    
    @Override
    public void modelUpdated(Model model) {
        // When the prerequisites are not met, the enabled state is left as it was rather than
        // cleared. For example, an enabled action stays enabled after a prerequisite rule turns
        // off, until a later notification arrives with the prerequisites met.
        if (model instanceof PMDataModel && isPrerequisitesMet()) {
            final PMDataModel pmData = (PMDataModel) model;
            
            final int operationalState = pmData.getOperationalState();
            
            // For example, a data count of 3, not updating, with state 7 enables the action. The
            // same data with state 5 disables it.
            boolean isAvailable = pmData.getDataCount() > 0 && !pmData.isUpdating();
            isAvailable = isAvailable 
            && (operationalState == 4 || operationalState == 7 || operationalState == 9);
            setEnabled(isAvailable);
        }
    }

    private boolean isPrerequisitesMet() {
        return isRuleActive(DisableOnBuildingHWViewNotCompleteRule.class) 
                 && isRuleActive(BTSOperationalStateAtleastConfiguredRule.class);
    }

    private boolean isRuleActive(Class<? extends ActionRule> ruleClass) {
        boolean enabled = false;
        
        // A rule missing from the registry counts as inactive.
        ActionRule rule = RuleRegistry.getInstance().getRule(ruleClass);
        if (rule != null && rule.isEnabled()) {
        	enabled = true;
        } 
        
        return enabled;
    }

}
