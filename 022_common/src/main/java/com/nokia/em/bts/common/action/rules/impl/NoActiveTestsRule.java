package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.ActionRegistryAccess;
import com.nokia.em.bts.common.action.impl.ActiveTestAction;
import com.nokia.em.bts.common.test.ActiveTestsModel;
import com.nokia.em.poseidon.frameworks.model.Model;
import com.nokia.em.poseidon.frameworks.model.ModelObserver;
import com.nokia.em.poseidon.services.ui.action.ActionRule;

/**
 * without active testing action is enabled
 * 
 */
public class NoActiveTestsRule extends ActionRule implements ModelObserver {
    /**
     * create a rule for disabling navi tree actions for when active
     * testing is taking place.
     * 
     */
    public NoActiveTestsRule() {
        // Assumes the active-test action is registered and its controller returns a model; the
        // cast fails if either does not hold.
        Model model = (Model)
            ActionRegistryAccess.getBTSExecutable(ActiveTestAction.class).getModel();
        model.addObserver(this);
    }

    /**
     * if there are no running tests, enable all actions.
     * 
     */
    public void modelUpdated(Model model) {
        ActiveTestsModel aModel = (ActiveTestsModel) model;
        // The state is only set on updates; until the first one the default enabled state applies.
        setEnabled(!aModel.activeTestExists());
    }
}
