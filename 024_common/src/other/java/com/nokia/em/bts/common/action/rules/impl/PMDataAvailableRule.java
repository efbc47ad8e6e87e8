/*
 * Tracks the PM status model and is satisfied only when PM data is ready to use. The constructor
 * starts unsatisfied and adds itself as a model listener, but only if the PM controller service
 * and its model both exist. A PMStatus update is evaluated only while two other registered rules
 * are satisfied; otherwise the previous state is kept.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.pm.PMMainController;
import com.nokia.em.bts.common.pm.PMStatus;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.model.ModelListener;
import com.nokia.em.poseidon.frameworks.model.PoseidonModel;
import com.nokia.em.poseidon.services.ui.action.ActionRegistry;
import com.nokia.em.poseidon.services.ui.action.UiActionRule;
import com.nokia.em.sitemgr.gui.common.rules.DisableOnBuildingHWViewNotCompleteRule;

public class PMDataAvailableRule extends UiActionRule implements ModelListener {


    public PMDataAvailableRule() {
        setSatisfied(false);
        PMMainController pmController = (PMMainController) PoseidonRuntime.getInstance().getService(PMMainController.class);
        // Without the controller or its model no listener is added, so the rule stays unsatisfied
        // for its lifetime.
        if (pmController != null) {
            PoseidonModel model = (PoseidonModel) pmController.getModel();
            if (model != null) {
                model.addModelListener(this);
            }
        }
    }

    @Override
    public void modelUpdated(PoseidonModel poseidonModel) {
        if (((poseidonModel instanceof PMStatus) && rulesSatisfied())) {
            PMStatus sf = (PMStatus) poseidonModel;
            int status = sf.getStatus();
            // Requires a positive value and no running transfer; e.g. value 3, not running, status
            // 7 gives true, while status 5 gives false.
            boolean tmpSatisfied = sf.getValue() > 0 && !sf.isRunning();
            tmpSatisfied = tmpSatisfied && (status == 4 || status == 7 || status == 9);
            setSatisfied(tmpSatisfied);
        }
    }

    
    private boolean rulesSatisfied() {
        return isRuleSatisfied(DisableOnBuildingHWViewNotCompleteRule.class)
            && isRuleSatisfied(BTSOperationalStateAtleastConfiguredRule.class);
    }

    
    private boolean isRuleSatisfied(Class<? extends UiActionRule> aRule) {
        // A rule missing from the registry counts as not satisfied.
        UiActionRule rule = ActionRegistry.getInstance().getRule(aRule);
        return (rule != null) && rule.isSatisfied();
    }
}
