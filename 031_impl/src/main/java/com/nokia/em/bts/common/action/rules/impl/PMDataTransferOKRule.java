/*
 * Decides whether the transfer action is enabled whenever a performance-data handler model reports
 * an update. It replaces the parent's check: both the hardware-view rule and the rule registered
 * under the parent class must allow the action, and then it is enabled only for certain handler
 * states.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.pm.PMDataHandler;
import com.nokia.em.poseidon.frameworks.model.Model;
import com.nokia.em.poseidon.services.ui.action.RuleRegistry;
import com.nokia.em.sitemgr.gui.common.rules.DisableOnBuildingHWViewNotCompleteRule;

/**
 * Rule that monitors if it is ok to transfer files
 *
 */
public class PMDataTransferOKRule extends PMDataAvailableRule {

    /**
     * @see com.nokia.em.bts.common.action.rules.impl.PMDataAvailableRule#modelUpdated(com.nokia.em.poseidon.frameworks.model.Model)
     */
    @Override
    public void modelUpdated(Model model) {
        if (model instanceof PMDataHandler) {
            PMDataHandler pmDataHandler = (PMDataHandler) model;
            DisableOnBuildingHWViewNotCompleteRule rule = (DisableOnBuildingHWViewNotCompleteRule) (Object) RuleRegistry.getInstance().get(DisableOnBuildingHWViewNotCompleteRule.class);

            PMDataAvailableRule pmDataAvailable = (PMDataAvailableRule) RuleRegistry.getInstance().get(PMDataAvailableRule.class);
            // If either rule disallows, setEnabled is not called at all, so the previous enabled
            // state is kept rather than cleared.
            if (rule.shouldActionBeEnabled() && pmDataAvailable.shouldActionBeEnabled()) {
                // enabled only in the handler states 4, 7 and 9
                int state = pmDataHandler.getState();
                setEnabled(state == 4 || state == 7 || state == 9);
            }
        }
    }
}
