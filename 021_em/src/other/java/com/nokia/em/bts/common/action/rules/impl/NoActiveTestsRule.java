/*
 * Disables the action while the active tests model reports a running test other than a site test;
 * ActiveTestsRule reuses this registration and inverts the result.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.ActionRegistryAccess;
import com.nokia.em.bts.common.action.impl.ActiveTestAction;
import com.nokia.em.bts.common.test.ActiveTestsController;
import com.nokia.em.bts.common.test.ActiveTestsModel;
import com.nokia.em.poseidon.frameworks.model.Model;
import com.nokia.em.poseidon.frameworks.model.ModelObserver;
import com.nokia.em.poseidon.services.ui.action.ActionRule;

/**
 * Rule to disable actions while an active test other than a site test exists.
 */
public class NoActiveTestsRule extends ActionRule implements ModelObserver {

    /**
     * Registers with the model of the controller behind ActiveTestAction; no state is set here, so
     * the rule changes only on the first model update.
     */
    public NoActiveTestsRule() {
        ((Model)((ActiveTestsController)ActionRegistryAccess.getBTSExecutable(ActiveTestAction.class)).getModel()).addObserver(this);
    }

    @Override
    public void modelUpdated(Model model) {
        setEnabled(!((ActiveTestsModel)model).activeTestExceptSiteTestExists());
    }
}
