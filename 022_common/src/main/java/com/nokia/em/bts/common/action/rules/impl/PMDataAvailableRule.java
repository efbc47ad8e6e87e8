/*
 * Enables an action once the PM data model reports transferred files without errors, observing the
 * model held by the PM main controller and handling each update only while two other registered
 * rules allow the action.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.pm.PMDataHandler;
import com.nokia.em.bts.common.pm.PMMainController;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.model.Model;
import com.nokia.em.poseidon.frameworks.model.ModelObserver;
import com.nokia.em.poseidon.services.ui.action.ActionRule;
import com.nokia.em.poseidon.services.ui.action.RuleRegistry;
import com.nokia.em.sitemgr.gui.common.rules.DisableOnBuildingHWViewNotCompleteRule;

/**
 * Enables or disables action based on if PM data is available.
 */
public class PMDataAvailableRule extends ActionRule implements ModelObserver {
    
    public PMDataAvailableRule() {
        // Starts disabled; only a qualifying model update can enable it.
        setEnabled(false);
        listenToPMFileUpdate();
    }

    private void listenToPMFileUpdate() {
        PMMainController pmMainController = PoseidonRuntime.getRuntime().getService(
                PMMainController.class);
        
        // Without a controller or a model no observer is added, so the action stays disabled.
        if (pmMainController != null) {
            Model pmModel = (Model) pmMainController.getModel();

            if (pmModel != null) {
                pmModel.addObserver(this);
            }
        }
    }

    /**
     * Check model update state.
     * 
     * @param model
     *            PMDataModel.
     */
	public void modelUpdated(Model model) {
        // While either gating rule disallows the action, updates are ignored and the last state
        // remains.
        if (model instanceof PMDataHandler && shouldHandlePMData()) {
            PMDataHandler handler = (PMDataHandler) model;
            int state = handler.getState();
            boolean isAvailable = handler.getTotalFiles() > 0 && !handler.hasPMFileError();
            // states 4, 7 and 9 mean the PM files have been transferred
            boolean isTransferred = state == 4 || state == 7 || state == 9;
            // Example: 3 files, no error and state 7 give enabled; state 5, or 0 files, gives
            // disabled.
            boolean isEnabled = isAvailable && isTransferred;
            
            setEnabled(isEnabled);
        }
    }

    private boolean shouldHandlePMData() {
    	return	isActionBeEnabled(DisableOnBuildingHWViewNotCompleteRule.class) &&
    			isActionBeEnabled(BTSOperationalStateAtleastConfiguredRule.class);
    }
    
	private boolean isActionBeEnabled(Class<? extends ActionRule> c) {
	    ActionRule rule = RuleRegistry.getInstance().get(c);
	    
	    // A rule missing from the registry counts as disallowing, which blocks all PM handling.
	    return rule != null && rule.shouldActionBeEnabled();
	}
}
