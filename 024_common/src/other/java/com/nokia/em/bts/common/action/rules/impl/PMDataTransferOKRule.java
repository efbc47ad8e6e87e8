/*
 * Reuses the parent's listener registration but judges a PMStatus update by its status code alone,
 * ignoring the value and running flags. The update is applied only while the hardware-view rule
 * and the registered PMDataAvailableRule are both satisfied.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.pm.PMStatus;
import com.nokia.em.poseidon.frameworks.model.PoseidonModel;
import com.nokia.em.poseidon.services.ui.action.ActionRegistry;
import com.nokia.em.sitemgr.gui.common.rules.DisableOnBuildingHWViewNotCompleteRule;

public class PMDataTransferOKRule extends PMDataAvailableRule {

    @Override
    public void modelUpdated(PoseidonModel poseidonModel) {
        if ((poseidonModel instanceof PMStatus)) {
            PMStatus sf = (PMStatus) poseidonModel;
            DisableOnBuildingHWViewNotCompleteRule r = (DisableOnBuildingHWViewNotCompleteRule) ActionRegistry.getInstance().getRule(DisableOnBuildingHWViewNotCompleteRule.class);
            PMDataAvailableRule r2 = (PMDataAvailableRule) ActionRegistry.getInstance().getRule(PMDataAvailableRule.class);
            // The registry results are not null-checked here, so both rules must be registered
            // before updates arrive.
            if (!(r.isSatisfied() && r2.isSatisfied())) {
                return;
            }
            int status = sf.getStatus();
            // Status 4, 7 or 9 sets true; any other code, e.g. 5, sets false.
            boolean tmpSatisfied = status == 4 || status == 7 || status == 9;
            setSatisfied(tmpSatisfied);
        }
    }
}
