/*
 * Enables an action only while the test table model has no changed items. The constructor listens
 * to the model of the presenter registered for ActiveTestAction, and each update sets the state
 * again.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.ActionRegistry;
import com.nokia.em.bts.common.action.impl.ActiveTestAction;
import com.nokia.em.bts.common.test.TestItemTableModel;
import com.nokia.em.bts.common.test.TestRunPresenter;
import com.nokia.em.poseidon.frameworks.model.ModelEvent;
import com.nokia.em.poseidon.frameworks.model.ModelListener;
import com.nokia.em.poseidon.services.ui.action.ActionBase;

/**
 * Action for verifying if any test is started.
 */
public class NoActiveTestsRule extends ActionBase implements ModelListener {

    /**
     * Constructor
     */
    public NoActiveTestsRule() {
        // The registry result is cast to TestRunPresenter, so the action registered for
        // ActiveTestAction must implement it and must be registered before this rule is built.
        final TestRunPresenter testRunPresenter = (TestRunPresenter) ActionRegistry.lookup(ActiveTestAction.class);
        ((ModelEvent) testRunPresenter.getModel()).addListener(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void modelUpdated(final ModelEvent source) {
        // The event source is cast to the table model, and any changed item disables the action.
        setEnabled(!((TestItemTableModel) source).hasChangedItems());
    }
}
