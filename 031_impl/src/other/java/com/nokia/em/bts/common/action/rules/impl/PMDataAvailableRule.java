/*
 * Enables an action only while a performance-data handler reports at least one file and no file
 * error. The rule starts disabled and is updated through the model observer callback, and updates
 * from other model types are ignored.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.pm.PMDataHandler;
import com.nokia.em.poseidon.frameworks.model.Model;
import com.nokia.em.poseidon.frameworks.model.ModelObserver;
import com.nokia.em.poseidon.services.ui.action.ActionRule;
import com.nokia.em.poseidon.services.ui.action.RuleRegistry;
import com.nokia.em.sitemgr.gui.common.rules.DisableOnBuildingHWViewNotCompleteRule;

/**
 * Rule that is enabled when performance management data files are available without errors
 *
 */
public class PMDataAvailableRule extends ActionRule implements ModelObserver {

    public PMDataAvailableRule() {
		setEnabled( false );
    }

    /**
     * @see com.nokia.em.poseidon.frameworks.model.ModelObserver#modelUpdated(com.nokia.em.poseidon.frameworks.model.Model)
     */
    public void modelUpdated(Model model) {
        if (model instanceof PMDataHandler) {
            PMDataHandler pmDataHandler = (PMDataHandler) model;
            DisableOnBuildingHWViewNotCompleteRule rule = (DisableOnBuildingHWViewNotCompleteRule) (Object) RuleRegistry.getInstance().get(DisableOnBuildingHWViewNotCompleteRule.class);

            // While the hardware-view rule disallows, updates are skipped and the last enabled
            // state stays. For example, 3 files with no error enables the action, and 0 files
            // disables it.
            if (rule.shouldActionBeEnabled()) {
                setEnabled(pmDataHandler.getTotalFiles() > 0 && !pmDataHandler.hasPMFileError());

            }
        }
    }
}
