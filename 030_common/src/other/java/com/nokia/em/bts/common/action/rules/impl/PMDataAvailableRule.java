package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.pm.PMMainController;
import com.nokia.em.bts.common.pm.PmCollectionState;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.model.ModelEvent;
import com.nokia.em.poseidon.frameworks.model.ModelListener;
import com.nokia.em.poseidon.services.ui.action.ActionBase;
import com.nokia.em.poseidon.services.ui.action.ActionService;
import com.nokia.em.sitemgr.gui.common.rules.DisableOnBuildingHWViewNotCompleteRule;

/**
 * Rule for checking whether PM data is available.
 */
public class PMDataAvailableRule extends ActionBase implements ModelListener {
    /**
     * Constructor.
     */
    public PMDataAvailableRule() {
        super();
        setEnabled(false);

        final PMMainController pmController = (PMMainController) PoseidonRuntime.getInstance().lookup(PMMainController.class);
        if (pmController != null) {
            final ModelEvent pmControllerModel = (ModelEvent) pmController.getModel();
            if (pmControllerModel != null) {
                pmControllerModel.addListener(this);
            }
        }
    }

    /**
     * {@inheritDoc}
     *
     * @see com.nokia.em.poseidon.frameworks.model.ModelListener#modelUpdated(com.nokia.em.poseidon.frameworks.model.ModelEvent)
     */
    @Override
    public void modelUpdated(final ModelEvent source) {
        if ((source instanceof PmCollectionState) && isRequirementsMet()) {
            final PmCollectionState pmCollectionStateModel = (PmCollectionState) source;
            final int pmState = pmCollectionStateModel.getState();

            final boolean canCollectPm = pmCollectionStateModel.getCounterValue() > 0
                    && !pmCollectionStateModel.isActive();

            final boolean canDisplayPm = (pmState == 4 ||
                pmState == 7 ||
                pmState == 9);

            setEnabled(canCollectPm && canDisplayPm);
        }
    }

    /**
     * Checks whether the required rules are enabled.
     * @return true if DisableOnBuildingHWViewNotCompleteRule and BTSOperationalStateAtleastConfiguredRule are both enabled.
     */
    private boolean isRequirementsMet() {
        return isRuleEnabled(DisableOnBuildingHWViewNotCompleteRule.class)
                && isRuleEnabled(BTSOperationalStateAtleastConfiguredRule.class);
    }

    /**
     * Check whether the given rule is enabled or not. Returns false also if given rule can't be found from ActionService.
     * @param ruleClass To identify the rule
     * @return true if given hasn't been disabled.
     */
    private boolean isRuleEnabled(final Class<? extends ActionBase> ruleClass) {
        final ActionBase rule = ActionService.getInstance().lookup(ruleClass);
        return (rule != null && rule.isEnabled());
    }
}
